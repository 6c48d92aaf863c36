/*
 * Holds one voltage threshold and its level, together with the BatteryCurve instance that created
 * it.
 */
package com.raldatec.SocBlueService.utils;

final class CurvePoint {
    final BatteryCurve owner;

    int voltage;
    int level;

    CurvePoint(BatteryCurve owner, int voltage, int level) {
        this.owner = owner;
        this.voltage = voltage;
        this.level = level;
    }
  }
