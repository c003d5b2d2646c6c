/*
 * Declares Student, a bean whose six fields are mapped by annotations to table columns of the same
 * name, except the boolean field man, which maps to column "isMan". The id field is marked as both
 * the identifier and the primary key, and toString prints every field using the column labels.
 */
package com.belbetra.activity;

import com.belbetra.db.annotation.Column;
import com.belbetra.db.annotation.Id;
import com.belbetra.db.annotation.PrimaryKey;

import java.sql.Date;

public class CldDbTest {

    public static class Student {

        @Column(name = "id")
        @Id
        @PrimaryKey
        private int id;
        @Column(name = "name")
        private String name;
        @Column(name = "age")
        private int age;
        /**
         * The field is named man but is stored under isMan; the getter isMan and the setter setMan
         * follow the field name.
         */
        @Column(name = "isMan")
        private boolean man;
        @Column(name = "time")
        private long time;
                @Column(name = "date")
        private Date date;

        @Override
        public String toString() {
            return "Student [id=" + id + ", name=" + name + ", age=" + age + ", isMan=" + man + ", time="
                    + time + ", date="
                    + date + "]";
        }

        public int getAge() {
            return age;
        }

        public Date getDate() {
            return date;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getTime() {
            return time;
        }

        public boolean isMan() {
            return man;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMan(boolean man) {
            this.man = man;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTime(long time) {
            this.time = time;
        }

    }
}
