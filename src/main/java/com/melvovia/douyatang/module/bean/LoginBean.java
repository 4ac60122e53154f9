/*
 * Holds a login result: customer id, token, an int role type, an initCustomerInfo flag and a
 * nested phone-check status with prompt text.
 */
package com.melvovia.douyatang.module.bean;

public class LoginBean {
    public String customerId;
    public String token;
    public int customerRoleType;
    public boolean initCustomerInfo;
    public CustomerPhoneCheckDtoBean customerPhoneCheckDto;

    public static class CustomerPhoneCheckDtoBean {
        public int customerPhoneCheckStatus;
        public String phoneCheckPopupPromptText;
    }
}
