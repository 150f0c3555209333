package com.lorlazo.keyanzhushou.model;

import java.io.Serializable;

/**
 * One line of the notice ticker: an article id, its title and the page it opens.
 */
public class Notice implements Serializable {

    private int id;
    private String title;
    private String url;

    public Notice(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public Notice(int id, String title, String url) {
        this(id, title);
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
