package com.renrora.zkq.http;

/**
 * Empty type with no fields or methods, so instances carry no data.
 */
public class SuccessEmptyBean {
}
