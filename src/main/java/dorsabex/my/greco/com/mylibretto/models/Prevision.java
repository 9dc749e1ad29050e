/*
 * Plain holder with public fields for a result string, a new average and a difference value, with
 * no logic of its own.
 */
package dorsabex.my.greco.com.mylibretto.models;

public class Prevision {
    public String result;
    public float newAverage;
    public float differenceValue;

    public Prevision(){}

    public Prevision(String result, float newAverage, float differenceValue) {
        this.result = result;
        this.newAverage = newAverage;
        this.differenceValue = differenceValue;
    }
}
