/*
 * Holds six doubles: difficult, discrimination, and dif1 through dif4. Each is read and written
 * through its own getter and setter, with no checks or derived values, so a field keeps the last
 * value set and 0.0 before that.
 */
package com.solmerel.future.teacher.ui.model;

public class GeneralCommentInfo {
    /**
     * dif1 to dif4 are separate fields rather than an array, so a caller picks the getter by its
     * number.
     */
    private double dif1;
    private double dif2;
    private double dif3;
    private double dif4;
    private double difficult;
    private double discrimination;

    public double getDif1() {
        return this.dif1;
    }

    public double getDif2() {
        return this.dif2;
    }

    public double getDif3() {
        return this.dif3;
    }

    public double getDif4() {
        return this.dif4;
    }

    public double getDifficult() {
        return this.difficult;
    }

    public double getDiscrimination() {
        return this.discrimination;
    }

    public void setDif1(double dif1) {
        this.dif1 = dif1;
    }

    public void setDif2(double dif2) {
        this.dif2 = dif2;
    }

    public void setDif3(double dif3) {
        this.dif3 = dif3;
    }

    public void setDif4(double dif4) {
        this.dif4 = dif4;
    }

    public void setDifficult(double difficult) {
        this.difficult = difficult;
    }

    public void setDiscrimination(double discrimination) {
        this.discrimination = discrimination;
    }
}
