/*
 * Exposes the order-payment contact shape as a top-level type with no fields of its own.
 */
package com.oblarel.NewCloudApp.beans;

public class Contact extends OrderPay.ContactEntity {
}
