/*
 * Converts a battery voltage in millivolts to a charge level by looking it up in a fixed table of
 * thresholds. One instance is built when the class loads. It holds two tables of CurvePoint
 * entries, each ordered from the highest threshold to the lowest. The static levelForVoltage reads
 * primaryTable through that instance. No interpolation is done: each result is a level stored in
 * the table, so levels absent from it, such as 91 or 89, are never returned.
 */
package com.raldatec.SocBlueService.utils;

public final class BatteryCurve {
    /**
     * Created during class initialization, before any call to levelForVoltage can run, so the
     * static method always finds both tables built. Each table entry receives this instance as its
     * owner while the instance is still being constructed.
     */
    private static BatteryCurve instance = new BatteryCurve();

    /**
     * Pairs of voltage threshold and level. levelForVoltage walks this table from the last entry
     * back, so the final 2950 entry is the floor: any mv below it reports 0. Several neighbouring
     * thresholds share a level, such as 3 and 2, so a range of voltages can map to one value. The
     * order of entries decides the result, because the scan stops at the first hit.
     */
    private CurvePoint[] primaryTable = {
        new CurvePoint(this, 4096, 100),
        new CurvePoint(this, 4068, 99),
        new CurvePoint(this, 4062, 98),
        new CurvePoint(this, 4037, 97),
        new CurvePoint(this, 4029, 96),
        new CurvePoint(this, 4020, 95),
        new CurvePoint(this, 4015, 94),
        new CurvePoint(this, 4011, 93),
        new CurvePoint(this, 3997, 92),
        new CurvePoint(this, 3990, 90),
        new CurvePoint(this, 3989, 88),
        new CurvePoint(this, 3987, 87),
        new CurvePoint(this, 3985, 86),
        new CurvePoint(this, 3983, 85),
        new CurvePoint(this, 3979, 84),
        new CurvePoint(this, 3976, 83),
        new CurvePoint(this, 3970, 82),
        new CurvePoint(this, 3964, 79),
        new CurvePoint(this, 3960, 78),
        new CurvePoint(this, 3956, 77),
        new CurvePoint(this, 3947, 75),
        new CurvePoint(this, 3941, 74),
        new CurvePoint(this, 3925, 72),
        new CurvePoint(this, 3920, 71),
        new CurvePoint(this, 3909, 69),
        new CurvePoint(this, 3903, 68),
        new CurvePoint(this, 3880, 64),
        new CurvePoint(this, 3860, 60),
        new CurvePoint(this, 3845, 56),
        new CurvePoint(this, 3836, 52),
        new CurvePoint(this, 3828, 47),
        new CurvePoint(this, 3820, 43),
        new CurvePoint(this, 3812, 39),
        new CurvePoint(this, 3801, 35),
        new CurvePoint(this, 3790, 30),
        new CurvePoint(this, 3775, 26),
        new CurvePoint(this, 3756, 22),
        new CurvePoint(this, 3735, 18),
        new CurvePoint(this, 3713, 15),
        new CurvePoint(this, 3693, 10),
        new CurvePoint(this, 3669, 8),
        new CurvePoint(this, 3645, 7),
        new CurvePoint(this, 3622, 6),
        new CurvePoint(this, 3594, 5),
        new CurvePoint(this, 3513, 4),
        new CurvePoint(this, 3465, 3),
        new CurvePoint(this, 3434, 3),
        new CurvePoint(this, 3396, 2),
        new CurvePoint(this, 3351, 2),
        new CurvePoint(this, 3297, 2),
        new CurvePoint(this, 3227, 1),
        new CurvePoint(this, 3152, 1),
        new CurvePoint(this, 2950, 0) };

    /**
     * Same layout as primaryTable, with thresholds descending and a level for each, but on its own
     * curve. Its highest threshold is 4042 and its last entry is 3301 at level 6, so it has no
     * entry for level 0. Repeated levels, such as 91 at 3871 and 3861, make a run of voltages
     * share one level.
     */
    private CurvePoint[] secondaryTable = {
            new CurvePoint(this, 4042, 100),
            new CurvePoint(this, 4027, 99),
            new CurvePoint(this, 3982, 98),
            new CurvePoint(this, 3957, 97),
            new CurvePoint(this, 3937, 96),
            new CurvePoint(this, 3921, 95),
            new CurvePoint(this, 3907, 94),
            new CurvePoint(this, 3894, 93),
            new CurvePoint(this, 3882, 92),
            new CurvePoint(this, 3871, 91),
            new CurvePoint(this, 3861, 91),
            new CurvePoint(this, 3851, 90),
            new CurvePoint(this, 3841, 89),
            new CurvePoint(this, 3831, 88),
            new CurvePoint(this, 3822, 87),
            new CurvePoint(this, 3813, 86),
            new CurvePoint(this, 3804, 85),
            new CurvePoint(this, 3796, 84),
            new CurvePoint(this, 3788, 83),
            new CurvePoint(this, 3780, 82),
            new CurvePoint(this, 3772, 81),
            new CurvePoint(this, 3765, 80),
            new CurvePoint(this, 3757, 80),
            new CurvePoint(this, 3750, 79),
            new CurvePoint(this, 3743, 78),
            new CurvePoint(this, 3736, 77),
            new CurvePoint(this, 3729, 76),
            new CurvePoint(this, 3723, 75),
            new CurvePoint(this, 3716, 74),
            new CurvePoint(this, 3710, 73),
            new CurvePoint(this, 3703, 72),
            new CurvePoint(this, 3697, 71),
            new CurvePoint(this, 3691, 70),
            new CurvePoint(this, 3685, 70),
            new CurvePoint(this, 3679, 69),
            new CurvePoint(this, 3673, 68),
            new CurvePoint(this, 3668, 67),
            new CurvePoint(this, 3662, 66),
            new CurvePoint(this, 3656, 65),
            new CurvePoint(this, 3651, 64),
            new CurvePoint(this, 3646, 63),
            new CurvePoint(this, 3641, 62),
            new CurvePoint(this, 3635, 61),
            new CurvePoint(this, 3630, 60),
            new CurvePoint(this, 3626, 59),
            new CurvePoint(this, 3621, 58),
            new CurvePoint(this, 3616, 58),
            new CurvePoint(this, 3611, 57),
            new CurvePoint(this, 3607, 56),
            new CurvePoint(this, 3602, 55),
            new CurvePoint(this, 3598, 54),
            new CurvePoint(this, 3594, 53),
            new CurvePoint(this, 3590, 52),
            new CurvePoint(this, 3586, 51),
            new CurvePoint(this, 3581, 50),
            new CurvePoint(this, 3578, 49),
            new CurvePoint(this, 3574, 48),
            new CurvePoint(this, 3571, 47),
            new CurvePoint(this, 3568, 47),
            new CurvePoint(this, 3564, 46),
            new CurvePoint(this, 3561, 45),
            new CurvePoint(this, 3558, 44),
            new CurvePoint(this, 3555, 43),
            new CurvePoint(this, 3552, 42),
            new CurvePoint(this, 3549, 41),
            new CurvePoint(this, 3546, 40),
            new CurvePoint(this, 3543, 39),
            new CurvePoint(this, 3540, 38),
            new CurvePoint(this, 3537, 37),
            new CurvePoint(this, 3534, 36),
            new CurvePoint(this, 3531, 36),
            new CurvePoint(this, 3528, 35),
            new CurvePoint(this, 3525, 34),
            new CurvePoint(this, 3522, 33),
            new CurvePoint(this, 3518, 32),
            new CurvePoint(this, 3515, 31),
            new CurvePoint(this, 3512, 30),
            new CurvePoint(this, 3508, 29),
            new CurvePoint(this, 3505, 28),
            new CurvePoint(this, 3500, 27),
            new CurvePoint(this, 3497, 26),
            new CurvePoint(this, 3492, 25),
            new CurvePoint(this, 3488, 24),
            new CurvePoint(this, 3484, 24),
            new CurvePoint(this, 3479, 23),
            new CurvePoint(this, 3474, 22),
            new CurvePoint(this, 3469, 21),
            new CurvePoint(this, 3463, 20),
            new CurvePoint(this, 3457, 19),
            new CurvePoint(this, 3451, 18),
            new CurvePoint(this, 3445, 17),
            new CurvePoint(this, 3438, 16),
            new CurvePoint(this, 3431, 15),
            new CurvePoint(this, 3423, 15),
            new CurvePoint(this, 3415, 13),
            new CurvePoint(this, 3406, 13),
            new CurvePoint(this, 3396, 12),
            new CurvePoint(this, 3385, 11),
            new CurvePoint(this, 3373, 10),
            new CurvePoint(this, 3359, 9),
            new CurvePoint(this, 3342, 8),
            new CurvePoint(this, 3324, 7),
            new CurvePoint(this, 3301, 6)};

    /**
     * Returns the level of the lowest primaryTable threshold that is strictly greater than mv.
     * Each level therefore covers the half-open range from the next lower threshold up to just
     * below its own. For example, mv 3700 passes 2950 through 3693 and stops at 3713, giving 15,
     * while mv 3713 itself goes on to 3735 and gives 18. A negative mv stops at 2950 and gives 0.
     * The scan takes at most 53 comparisons.
     */
    public static int levelForVoltage(int mv) {
      // The thresholds are millivolts, so mv is compared as it is.
      // This is the fallback when mv is not below any threshold, for example an mv of 4096 or more.
      // It returns entry 0's level, which is 100.
      int level = instance.primaryTable[0].level;

      // Scan from the lowest threshold upwards; the first one above mv gives the level.
      for (int i = instance.primaryTable.length-1; i >= 0; --i) {
        // Entries are read from the end, so the table has to stay sorted by descending voltage. An
        // entry out of order would be reached at the wrong point in the scan and change which
        // level wins.
        final CurvePoint p = instance.primaryTable[i];
        // The test is strict, so an mv equal to a threshold skips that entry. An mv of 3801 goes on to
        // 3812 and returns 39.
        if (mv < p.voltage) {
          // Keeping the first hit gives the lowest matching threshold.
          level = p.level;
          // Without the break, the loop would continue to entry 0, and every mv below 4096 would
          // return 100.
          break;
        }
      }
      // The result lies between 0 and 100, the smallest and largest levels the table holds.
      return level;
    }
}
