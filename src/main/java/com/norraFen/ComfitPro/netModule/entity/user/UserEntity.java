/*
 * A Serializable profile with plain accessor pairs, so it can be passed whole between screens.
 * Most numbers are held as text and must be parsed by the reader. toString prints every field for
 * logging.
 */
package com.norraFen.ComfitPro.netModule.entity.user;

import java.io.Serializable;

/**
 * The user's profile as the server keeps it. sex: 1 male, 2 female; age, height (cm), weight (kg),
 * step (stride, cm) and goalStep are numbers as text, empty while unknown.
 */
public class UserEntity implements Serializable {
    private String uid;
    private String userName;
    private String nickName;
    private String iconUrl;
    /**
     * The int defaults to 0 when the server sends no sex, which is neither 1 nor 2, so readers
     * need a case for it.
     */
    private int sex;
    /**
     * Integer.parseInt("") throws NumberFormatException, so the empty text that marks an unknown
     * value must be checked before parsing this or the other numeric text fields.
     */
    private String age;
    private String height;
    private String weight;
    private String step;
    private String sign;
    /**
     * Parsed like the other text numbers: "8000" becomes 8000, and empty means no goal is known.
     */
    private String goalStep;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getGoalStep() {
        return goalStep;
    }

    public void setGoalStep(String goalStep) {
        this.goalStep = goalStep;
    }

    @Override
    public String toString() {
        // Every field is printed, including the account name and icon URL.
        return "UserEntity{" +
                "uid='" + uid + "'" +
                ", userName='" + userName + "'" +
                ", nickName='" + nickName + "'" +
                ", iconUrl='" + iconUrl + "'" +
                ", sex=" + sex +
                ", age='" + age + "'" +
                ", height='" + height + "'" +
                ", weight='" + weight + "'" +
                ", step='" + step + "'" +
                ", sign='" + sign + "'" +
                ", goalStep='" + goalStep + "'" +
                '}';
    }
}
