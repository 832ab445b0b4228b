/*
 * Plain data holder for a student's name, age, address, email and goAge, with no XML mapping.
 */
package com.taltafen.justgo.model;

public class Student {

    public String name;
    public int age;
    public String address;
    public String email;
    public int goAge;

    public Student() {
    }
}
