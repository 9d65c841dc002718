/*
 * Mutable pair of two ints, stage and award, set by the constructor and changeable through setters
 * with no range checks.
 */
package cn.pelderix.meetoftuhao.bean;

public class StageGetBean {
    private int stage;
    private int award;

    public StageGetBean(int stage, int award) {
        this.stage = stage;
        this.award = award;
    }

    public int getAward() {
        return award;
    }

    public int getStage() {
        return stage;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }
}
