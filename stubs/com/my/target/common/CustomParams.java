package com.my.target.common;

/** Stand-in for the myTarget SDK's targeting of one ad: keeps age and gender. */
public class CustomParams {
    public int age, gender;

    public void setAge(int age) { this.age = age; }
    public void setGender(int gender) { this.gender = gender; }
}
