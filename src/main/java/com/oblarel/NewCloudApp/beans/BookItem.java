/*
 * One list entry tagged by an int type. Depending on the constructor, it carries a category, a
 * single book, a list of books, or a book plus its category. Fields a constructor does not set
 * stay at 0 or null, so readers must check which ones the type implies.
 */
package com.oblarel.NewCloudApp.beans;

import java.io.Serializable;
import java.util.List;

public class BookItem implements Serializable{

    public int type;
    public int categoryId;
    public String categoryName;
    public BookInfo.Book book;
    public List<BookInfo.Book> books;

    /**
     * Only type and category are set; book and books stay null.
     */
    public BookItem(int type, int categoryId, String categoryName) {
        this.type = type;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    /**
     * Stores the book reference itself; categoryId stays 0, and categoryName and books stay null.
     */
    public BookItem(int type, BookInfo.Book book) {
        this.type = type;
        this.book = book;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show here.
     */
    public BookItem(int type, List<BookInfo.Book> books) {
        this.type = type;
        this.books = books;
    }

    /**
     * Sets everything except books, which stays null.
     */
    public BookItem(int type, int categoryId, String categoryName, BookInfo.Book book) {
        this.type = type;
        this.book = book;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }
}
