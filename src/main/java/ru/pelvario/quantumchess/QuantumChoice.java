/*
 * Picks one of a figure's positions at random, weighted by each position's probability, from a
 * SecureRandom shared by all instances.
 */
package ru.pelvario.quantumchess;

import android.util.Log;

import java.security.SecureRandom;
import java.util.List;

public class QuantumChoice {
    private List<Position> _positions;
    private static SecureRandom _random = new SecureRandom();

    QuantumChoice(List<Position> p){
        _positions = p;
    }


    public Position choice() {
        float random_float;
        float sum_probability = 0F;
        Position result = null;

        Log.d("CHOICE", "Random alg: " + _random.getAlgorithm());

        // nextFloat returns a value in [0, 1).
        random_float = _random.nextFloat();

        for (Position p : _positions) {

            Log.d("CHOICE", "Random: " + random_float + "; " + sum_probability + " - " + (sum_probability + p.probability));

            // Each position owns the range from the running sum up to the sum plus its
            // probability. With probabilities 0.25 and 0.75 and a draw of 0.6, the first range
            // fails and the sum becomes 0.25; then 0.25 <= 0.6 < 1.0 picks the second.
            if (random_float >= sum_probability
                    && random_float < (sum_probability + p.probability)) {
                result = p;
                break;
            } else {
                sum_probability += p.probability;
            }
        }

        // Null when the list is empty or the probabilities add up to no more than the draw.
        return result;
    }

}
