/*
 * Copies the resultStatus and result entries once, at construction. A null map or a missing key
 * leaves the matching getter returning null.
 */
package app.pay;

import java.util.Map;

/**
 * Reads the result map that Alipay's PayTask.payV2 returns.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
