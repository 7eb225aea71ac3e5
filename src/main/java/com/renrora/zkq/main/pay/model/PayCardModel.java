/*
 * Holds one membership card entry from ApiService.myCardList1; every field, including usable, is a
 * String.
 */
package com.renrora.zkq.main.pay.model;

public class PayCardModel {
    public String id;
    public String cardType;
    public String contractNo;
    public String cardName;
    public String cardTypeId;
    public String useContractType;
    public String usable;
    public String description;


}
