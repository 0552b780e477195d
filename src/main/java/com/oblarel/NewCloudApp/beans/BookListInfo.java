/*
 * Response shape with a code, a message, a subcode and a flat list of BookInfo.Book.
 */
package com.oblarel.NewCloudApp.beans;

import java.util.List;

public class BookListInfo {

    public int code;
    public String msg;
    public int subcode;
    public List<BookInfo.Book> data;

}
