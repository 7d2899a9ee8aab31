package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Coordinates {
    public float x = 0;
    public float y = 0;
    public List entries = new ArrayList<>();
}
