package com.norraFen.ComfitPro.step;

/**
 * Distance, calories and pace of a workout from its steps, distance and time.
 */
public class StepUtils {

    /**
     * Stride in metres when the height is not known.
     */
    private static final double DEFAULT_STRIDE = 0.7;

    /**
     * Metres walked: the stride is 45% of the height in cm (0.7 m without a height), so 1000
     * steps of a 170 cm user give 765 m.
     */
    public static double getDistanceByStep(int step, int height) {
        double stride = height > 0 ? height * 0.45 / 100 : DEFAULT_STRIDE;
        return step * stride;
    }

    /**
     * kcal burnt over a distance in metres: weight (kg) x km x 0.8214 for type 1 (walking),
     * x 1.036 otherwise (running). 5000 m at 60 kg running gives 310.8.
     */
    public static double getCalorieByDistance(int distance, int weight, int type) {
        double factor = type == 1 ? 0.8214 : 1.036;
        return weight * (distance / 1000.0) * factor;
    }

    /**
     * Pace in seconds per 1000 distance units: 300 s over 1000 m give 300, over 2000 m 150. No
     * distance gives 0.
     */
    public static double getSpaceString(double distance, int seconds) {
        if (distance <= 0) {
            return 0;
        }
        return seconds * 1000 / distance;
    }
}
