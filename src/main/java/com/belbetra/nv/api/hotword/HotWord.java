/*
 * Row type whose one word field is stored in the "name" column.
 */
package com.belbetra.nv.api.hotword;

import com.belbetra.db.annotation.Column;

public class HotWord {

    @Column(name = "name")
    private String word;

    public void setWord(String word) {
        this.word = word;
    }

}
