/*
 * Declares a class with no fields or methods, so instances carry no data.
 */
package com.oblarel.NewCloudApp.beans;

public class ABSAllDate {
}
