package unnamed;

/**
 * The ROR event's three resource zones, each a centre hex and a radius in hexes, as the map's
 * radar (MapMarkerOverlay) draws them.
 */
public class RorZones {
    public Zone zone1;
    public Zone zone2;
    public Zone zone3;

    public static class Zone {
        public int column;
        public int row;
        public int radius;
    }
}
