/*
 * Holds one stored person's values. Other code reads and writes them only through the getters and
 * setters, and the class does no checking or conversion of its own.
 */
package com.galletia.Age_Calc.Database.Table;

/**
 * One row of the Person table. dob holds the birth date as epoch milliseconds in text; the select
 * flag marks the row in the list's selection mode and is not stored.
 */
public class PersonInfo {
    /**
     * Stays 0 until it is set from a stored row. The tests compare it to tell apart two rows that
     * share a name.
     */
    private long id;
    private String name;
    private String dob;
    private boolean isSelect;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDob() {
        return dob;
    }

    /**
     * Kept as text. The tests read it back with Long.parseLong, so they need a value made only of
     * digits.
     */
    public void setDob(String dob) {
        this.dob = dob;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
