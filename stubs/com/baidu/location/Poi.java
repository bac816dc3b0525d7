// Stand-in for the Baidu location SDK's nearby place of a fix (com.baidu.location.Poi).
package com.baidu.location;

public class Poi {

    private final String id;
    private final String name;
    private final double rank;
    private final String addr;

    public Poi(String id, String name, double rank, String addr) {
        this.id = id;
        this.name = name;
        this.rank = rank;
        this.addr = addr;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** How well the place fits the fix, 0..1 (nearest highest). */
    public double getRank() {
        return rank;
    }

    public String getAddr() {
        return addr;
    }

    @Override
    public String toString() {
        return "Poi{" + name + "}";
    }
}
