/*
 * Response shape with an int code, a message, an int subcode and a list of BookData categories.
 * Each category holds an id, a name, an int direction and its list of Book entries. BookData and
 * Book are non-static inner classes, so each instance needs an enclosing BookInfo.
 */
package com.oblarel.NewCloudApp.beans;

import java.io.Serializable;
import java.util.List;

public class BookInfo {

    public int code;
    public String msg;
    public int subcode;
    public List<BookData> data;

    public class BookData implements Serializable{
        public int categoryId;
        public String categoryName;
        public int bookDirection;
        public List<Book> books;
    }

    public class Book implements Serializable{

        public int id;
        public String author;
        public String pic;
        public String publisher;
        public String title;
        public String summary;
        /**
         * Stored as a raw long with no conversion in this class.
         */
        public long publishDate;
        /**
         * Mutable flag, false until set. It lives on the shared Book object, so every holder of
         * that reference sees the change.
         */
        public boolean isSelected;

    }

}
