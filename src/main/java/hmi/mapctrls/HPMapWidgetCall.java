package hmi.mapctrls;

/**
 * Widget call slot of the map, made with the global vars; it carries no state of its own.
 */
public class HPMapWidgetCall {
    public HPMapWidgetCall() {
    }
}
