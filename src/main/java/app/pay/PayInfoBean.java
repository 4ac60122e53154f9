/*
 * Data holder for payment signing fields plus an error description; its public fields are set
 * directly, and toString is used for logging.
 */
package app.pay;

public class PayInfoBean {
    public String appId;
    public String sign;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timestamp;

    public String errCodeDes;

    public PayInfoBean() {
    }

    /**
     * Labels use lowercase or underscore forms such as err_code_des rather than the field names,
     * and null fields print as "null".
     */
    @Override
    public String toString() {
        return "PayInfoBean{" +
                "appid='" + appId + '\'' +
                ", sign='" + sign + '\'' +
                ", partnerid='" + partnerId + '\'' +
                ", prepayid='" + prepayId + '\'' +
                ", noncestr='" + nonceStr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", err_code_des='" + errCodeDes + '\'' +
                '}';
    }
}
