/*
 * Splits the raw answer once, at construction, and the getters return the stored pieces, or null
 * for a field that was not found.
 */
package com.taltafen.justgo.alipay;

/**
 * The string PayTask.pay answers: resultStatus={..};result={..};memo={..}.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    /**
     * For "resultStatus={9000};result={ok};memo={}" and key resultStatus, start becomes 14, "};"
     * is found at 18 and "9000" is returned. A value with no "};" after it runs to the last '}',
     * and null comes back when the key is missing or no '}' follows it.
     */
    private static String getValue(String rawResult, String key) {
        String prefix = key + "={";
        int start = rawResult.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = rawResult.indexOf("};", start);
        if (end < 0) {
            end = rawResult.lastIndexOf('}');
        }
        return end < start ? null : rawResult.substring(start, end);
    }
}
