// Stand-in for the band maker's SDK, which no registry serves: a sports mode's record, named only as a type here.
package com.yc.pedometer.info;

public class SportsModesInfo {
}
