package com.dorrarel.wordcloudstudio.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of the word table: a word and its count. The generated id keeps the order of insertion.
 */
@Entity(tableName = "data_rows")
public class DataRowEntity {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private final String info;
    private final int number;

    public DataRowEntity(String info, int number) {
        this.info = info;
        this.number = number;
    }

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public String getInfo() { return info; }

    public int getNumber() { return number; }
}
