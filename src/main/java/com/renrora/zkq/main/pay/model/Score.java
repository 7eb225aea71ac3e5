/*
 * Holds the points settings from integralGlobalSetting; the two money thresholds are doubles,
 * while every percent and share score value stays a String.
 */
package com.renrora.zkq.main.pay.model;

public class Score {

    public double purchaseGreaterthanMoney;
    public String purchaseGreaterthanPercent;
    public double purchaseLessthanMoney;
    public String purchaseLessthanPercent;
    public String shareConsumePercent;
    public String bespeakShareScore;

    @Override
    public String toString() {
        // Lists all six fields; String values are wrapped in single quotes and doubles are not,
        // and a null String prints as null inside the quotes.
        return "Score{" +
                "purchaseGreaterthanMoney=" + purchaseGreaterthanMoney +
                ", purchaseGreaterthanPercent='" + purchaseGreaterthanPercent + '\'' +
                ", purchaseLessthanMoney=" + purchaseLessthanMoney +
                ", purchaseLessthanPercent='" + purchaseLessthanPercent + '\'' +
                ", shareConsumePercent='" + shareConsumePercent + '\'' +
                ", bespeakShareScore='" + bespeakShareScore + '\'' +
                '}';
    }
}
