/*
 * Draws dot markers for the player's towns, bookmarks, strongholds and event nodes, plus timed
 * event zones, onto a map canvas whose origin is moved to the canvas centre. loadMarkers turns
 * each data-store entry from a hex coordinate into overlay pixels through toPixel and swaps the
 * results into one list per kind. draw walks those lists on every frame. Node markers arrive
 * later: loadMarkers starts a request, and NodeLoadCallback fills nodeMarkers when it succeeds.
 * Each list swap and each list read in this class holds the MapMarkerOverlay class lock, so a draw
 * never iterates a half-rebuilt list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBookmark;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.Stronghold;
import jp.talveren.warofnations.data.json.TOSNode;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;

/**
 * MapMarkerOverlay draws markers on top of the map.
 */
public class MapMarkerOverlay {
    /**
     * Marker positions in overlay pixels, already scaled by hexScale. loadMarkers replaces them as
     * a whole and draw reads them, both under the class lock.
     */
    public final List townPoints = new ArrayList();
    public final List bookmarkPoints = new ArrayList();
    public final List strongholdPoints = new ArrayList();
    /**
     * Holds MapMarker entries rather than bare points, so each node carries the type that picks
     * its paint. NodeLoadCallback.loadNodes fills it.
     */
    public final List nodeMarkers = new ArrayList();

    /**
     * The paints are static, so every overlay instance shares them. Each constructor call sets
     * their colours and styles again.
     */
    public static final Paint townPaint = new Paint();
    public static final Paint redPaint = new Paint();
    public static final Paint orangePaint = new Paint();
    public static final Paint amberPaint = new Paint();
    public static final Paint magentaPaint = new Paint();
    public static final Paint greenPaint = new Paint();

    /**
     * Pixel position of the selected hex, set by setSelectedCoord. While it is null, draw skips
     * the selection diamond.
     */
    public PointF selectedPoint;
    public static final Paint selectionPaint = new Paint();
    public static final Paint outlinePaint = new Paint();

    /**
     * Radius of every marker dot: 2 dp converted to pixels by the constructor. At a display
     * density of 2.0 this is 4 px.
     */
    public static float markerRadius;
    /**
     * Side of the selection square: 5 dp in pixels, which is 10 px at density 2.0. draw rotates it
     * 45 degrees so it shows as a diamond.
     */
    public static float selectionSize;
    /**
     * Pixels per hex unit: the pixel_40dp dimension divided by HexUtil.getRadius(). For example,
     * an 80 px dimension and a radius of 20 give 4, so column 3 maps to x = 12.
     */
    public static float hexScale;

    public static final Paint highlightPaint = new Paint();
    public static final Paint labelPaint = new Paint();
    /**
     * Pixel radius of the zone drawn last; draw overwrites it for each zone it draws.
     */
    public float gradientRadius;
    public final static Paint ironGradientPaint = new Paint();
    public final static Paint oilGradientPaint = new Paint();
    public final static Paint uraniumGradientPaint = new Paint();

    /**
     * Static outline markers shared by all instances. draw draws them with outlinePaint, and
     * clearTempMarkers empties them.
     */
    public final static List tempRectMarkers = new ArrayList();
    public final static List tempPointMarkers = new ArrayList();

    public MapMarkerOverlay(Context context) {
        super();

        // The display metrics let the dp sizes below be turned into pixels for this screen.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Config town paint
        townPaint.setColor(Color.rgb(107, 223, 212));

        // Config stronghold paint
        redPaint.setColor(Color.rgb(255, 51, 51));

        // Config bookmark paint
        orangePaint.setColor(Color.rgb(255, 153, 51));

        // Config node paint
        amberPaint.setColor(Color.rgb(255, 163, 26));

        // Config node paint
        magentaPaint.setColor(Color.rgb(255, 0, 255));

        // Config selection paint
        selectionPaint.setColor(Color.rgb(255, 153, 153));
        // Stroke style makes the selection square an outline instead of a filled box.
        selectionPaint.setStyle(Paint.Style.STROKE);

        // Config node paint
        greenPaint.setColor(Color.rgb(65, 232, 0));

        outlinePaint.setColor(Color.rgb(255, 255, 255));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(1);

        // Alpha 200 of 255 leaves these colours partly see-through. The three gradient paints
        // reuse their colour as the outer gradient stop in draw.
        highlightPaint.setColor(Color.argb(200, 243, 229, 245));

        ironGradientPaint.setColor(Color.argb(200, 241, 90, 36));
        oilGradientPaint.setColor(Color.argb(200, 219, 225, 232));
        uraniumGradientPaint.setColor(Color.argb(200, 255, 173, 171));

        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.STROKE);

        hexScale = context.getResources().getDimension(DimenIds.pixel_40dp) / HexUtil.getRadius();

        markerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
        selectionSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
        // This text size is in raw pixels, unlike the dp-based sizes set above.
        labelPaint.setTextSize(22);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setStyle(Paint.Style.STROKE);

        // Markers are built during construction, so the first draw already has town and bookmark
        // positions; node markers still wait for their request.
        loadMarkers();
    }

    public static Paint getRedPaint() {
        return redPaint;
    }

    public static Paint getMagentaPaint() {
        return magentaPaint;
    }

    public static Paint getAmberPaint() {
        return amberPaint;
    }

    public static Paint getGreenPaint() {
        return greenPaint;
    }

    public static Paint getTownPaint() {
        return townPaint;
    }

    /**
     * Static bridge that NodeLoadCallback uses to reach toPixel on the enclosing overlay.
     */
    public static PointF toScreenPoint(MapMarkerOverlay mapMarkerOverlay, HexCoord coord) {
        return mapMarkerOverlay.toPixel(coord);
    }

    /**
     * Static bridge that gives NodeLoadCallback the enclosing overlay's node list so it can swap
     * the list's contents.
     */
    public static List getNodeMarkers(MapMarkerOverlay overlay) {
        return overlay.nodeMarkers;
    }

    /**
     * Draw the overlay to a Canvas
     *
     * @param canvas
     *         The canvas to draw onto
     * @param mapWidth
     *         The current width of the map canvas
     * @param mapHeight
     *         The current height of the map canvas
     */
    public void draw(Canvas canvas, int mapWidth, int mapHeight) {
        // The count is taken before save(), so restoreToCount at the end also undoes the centring
        // translate and anything stacked after it.
        int saveCount = canvas.getSaveCount();
        canvas.save();
        {
            // Moves the origin to the canvas centre, so pixel (0,0) from toPixel lands mid-canvas.
            // Integer halving turns a width of 1081 into 540.
            canvas.translate(mapWidth / 2, mapHeight / 2);

            // Draw the ROR zones once the round is past its midpoint
            LocalEvent ror = HCApplication.getDataStore().chatModel.getEvent("ror");

            if (ror != null) {
                if (ror.rorRound != null && ror.rorRound.roundStartTime != null && ror.rorRound.roundEndTime != null) {
                    // Half the round length in milliseconds: an offset from the start, not a
                    // timestamp. Example: start 1000 and end 3000 give 1000, so zones show only
                    // while the current time is above 2000 and below 3000, and only while
                    // rorZonesVisible is set.
                    long roundMedianTimestamp = (ror.rorRound.roundEndTime.getTime() - ror.rorRound.roundStartTime.getTime()) / 2;
                    if (ror.rorRound.roundStartTime.getTime() + roundMedianTimestamp < HCBaseApplication.currentResourceManager()
                            .getCurrentTime() && ror.rorRound.roundEndTime.getTime() > HCBaseApplication.currentResourceManager().getCurrentTime() && HCApplication
                            .getDataStore().rorZonesVisible) {
                        toPixel(HexUtil.friendlyHexFromHex(ror.pieInfo.startHex));
                        toPixel(HexUtil.friendlyHexFromHex(ror.pieInfo.endHex));
                        // The class lock is held while setShader changes the static gradient
                        // paints that all instances share.
                        synchronized (MapMarkerOverlay.class) {
                            // Each gradient stays black from the centre to half the radius, then
                            // blends into the zone colour at the rim. CLAMP keeps the rim colour
                            // beyond the radius.
                            int[] colors = {
                                    Color.BLACK,
                                    Color.BLACK,
                                    ironGradientPaint.getColor()
                            };

                            int[] colors_u = {
                                    Color.BLACK,
                                    Color.BLACK,
                                    oilGradientPaint.getColor()
                            };
                            int[] colors_uz = {
                                    Color.BLACK,
                                    Color.BLACK,
                                    uraniumGradientPaint.getColor()
                            };
                            float[] positions = {0, .5f, 1};

                            // Zone 3 is drawn first and zone 1 last, so where circles overlap the
                            // lower-numbered zone ends up on top. Each zone is skipped on its own
                            // when its entry is null.
                            if (HCApplication.getDataStore().rorZones != null && HCApplication.getDataStore().rorZones.zone3 != null) {
                                labelPaint.setColor(uraniumGradientPaint.getColor());
                                // Adding half a hex per row to x skews the rows into a hex layout:
                                // column 4, row 2 and hexScale 10 give x = 40 + 10 = 50 and y =
                                // 20. toPixel applies no such shift.
                                float xCenter = (HCApplication.getDataStore().rorZones.zone3.column * hexScale + (HCApplication.getDataStore()
                                        .rorZones.zone3.row * hexScale) / 2f);
                                float yCenter = HCApplication.getDataStore().rorZones.zone3.row * hexScale;
                                gradientRadius = HCApplication.getDataStore().rorZones.zone3.radius * hexScale;
                                uraniumGradientPaint.setShader(new RadialGradient(xCenter, yCenter, gradientRadius, colors_uz, positions, Shader.TileMode.CLAMP));
                                canvas.drawCircle(xCenter, yCenter, gradientRadius, uraniumGradientPaint);
                                // Moving the label 8 px left and 8 px down puts the digit roughly
                                // over the zone centre.
                                canvas.drawText("3", xCenter - 8, yCenter + 8, labelPaint);
                            }

                            if (HCApplication.getDataStore().rorZones != null && HCApplication.getDataStore().rorZones.zone2 != null) {
                                labelPaint.setColor(oilGradientPaint.getColor());
                                float xCenter = (HCApplication.getDataStore().rorZones.zone2.column * hexScale + (HCApplication.getDataStore()
                                        .rorZones.zone2.row * hexScale) / 2f);
                                float yCenter = HCApplication.getDataStore().rorZones.zone2.row * hexScale;
                                gradientRadius = HCApplication.getDataStore().rorZones.zone2.radius * hexScale;
                                oilGradientPaint.setShader(new RadialGradient(xCenter, yCenter, gradientRadius, colors_u, positions, Shader.TileMode.CLAMP));
                                canvas.drawCircle(xCenter, yCenter, gradientRadius, oilGradientPaint);
                                canvas.drawText("2", xCenter - 8, yCenter + 8, labelPaint);

                            }

                            if (HCApplication.getDataStore().rorZones != null && HCApplication.getDataStore().rorZones.zone1 != null) {
                                labelPaint.setColor(ironGradientPaint.getColor());
                                float xCenter = (HCApplication.getDataStore().rorZones.zone1.column * hexScale + (HCApplication.getDataStore()
                                        .rorZones.zone1.row * hexScale) / 2f);
                                float yCenter = HCApplication.getDataStore().rorZones.zone1.row * hexScale;
                                gradientRadius = HCApplication.getDataStore().rorZones.zone1.radius * hexScale;
                                ironGradientPaint.setShader(new RadialGradient(xCenter, yCenter, gradientRadius, colors, positions, Shader.TileMode.CLAMP));
                                canvas.drawCircle(xCenter, yCenter, gradientRadius, ironGradientPaint);
                                canvas.drawText("1", xCenter - 8, yCenter + 8, labelPaint);

                            }
                        }
                    }
                }
            }

            // Draw own towns
            synchronized (MapMarkerOverlay.class) {
                // The cast is needed because the lists are raw types; loadMarkers fills this one
                // with PointF values from toPixel.
                for (PointF point : (List<PointF>) townPoints) {
                    canvas.drawCircle(point.x, point.y, markerRadius, townPaint);
                }
            }

            // Draw bookmarked towns
            synchronized (MapMarkerOverlay.class) {
                for (PointF point : (List<PointF>) bookmarkPoints) {
                    canvas.drawCircle(point.x, point.y, markerRadius, orangePaint);
                }
            }

            // Draw strongholds
            synchronized (MapMarkerOverlay.class) {
                for (PointF point : (List<PointF>) strongholdPoints) {
                    canvas.drawCircle(point.x, point.y, markerRadius, redPaint);
                }
            }

            // Draw tos nodes
            synchronized (MapMarkerOverlay.class) {
                // Each node dot takes its colour from its own marker type through getPaint.
                for (MapMarker point : (List<MapMarker>) nodeMarkers) {
                    canvas.drawCircle(point.position.x, point.position.y, markerRadius, point.getPaint());
                }
            }

            // Draw temp markers
            synchronized (MapMarkerOverlay.class) {
                for (PointF point : (List<PointF>) tempPointMarkers) {
                    canvas.drawCircle(point.x, point.y, markerRadius, outlinePaint);
                }
                for (RectF rect : (List<RectF>) tempRectMarkers) {
                    canvas.drawRect(rect, outlinePaint);
                }
            }
            if (selectedPoint != null) {
                int count1 = canvas.getSaveCount();
                // Builds a diamond: move to the selected point, rotate 45 degrees about it, then
                // step back half the side so the square is centred on the point.
                canvas.translate(selectedPoint.x, selectedPoint.y);
                canvas.rotate(45, 0, 0);
                canvas.translate(-selectionSize / 2, -selectionSize / 2);
                canvas.drawRect(0, 0, selectionSize, selectionSize, selectionPaint);
                canvas.restoreToCount(count1);
            }
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * Converts a map segment coordinate to a screen coordinate
     *
     * @param coord
     *         The map segment coordinate to convert
     * @return The screen coordinate of the specified segment
     */
    public final PointF toPixel(HexCoord coord) {
        // Scales both axes by hexScale and adds no row offset. The callers in loadMarkers and
        // loadNodes convert their coordinates through HexUtil.friendlyHexFromHex first.
        return new PointF(coord.column * hexScale, coord.row * hexScale);
    }

    /**
     * Converts a screen coordinate to a map segment coordinate
     *
     * @param x
     *         The screen x coordinate
     * @param y
     *         The screen y coordinate
     * @return The map segment coordinate containing the specified screen coordinate
     */
    public HexCoord toHexCoord(float x, float y) {
        // Reverses toPixel by dividing by hexScale and truncating toward zero. With hexScale 4, x
        // = 9 gives column 2 and x = -3 gives 0. The input must be in the same centred space that
        // toPixel produces.
        return HexUtil.hexFromFriendlyCoord((int) (x / hexScale), (int) (y / hexScale));
    }

    /**
     * Each kind is collected into the local points buffer first and swapped in under the lock
     * afterwards, so the lock is held only for the clear and addAll.
     */
    public void loadMarkers() {
        List list;
        List points = new ArrayList();

        // Towns are always rebuilt, even when the copy is empty, which clears the old town points.
        list = HCApplication.getDataStore().getTownsCopy();
        for (PlayerTown town : (List<PlayerTown>) list) {
            points.add(toPixel(HexUtil.friendlyHexFromHex(town.hexCoord)));
        }
        synchronized (MapMarkerOverlay.class) {
            townPoints.clear();
            townPoints.addAll(points);
        }

        // A null bookmark list leaves the previous bookmark points in place instead of clearing
        // them.
        list = HCApplication.getDataStore().getBookmarks();
        if (list != null) {
            // Reusing one buffer works because addAll has already copied the earlier entries into
            // their target list before this clear.
            points.clear();
            for (PlayerBookmark bookmark : (List<PlayerBookmark>) list) {
                points.add(toPixel(HexUtil.friendlyHexFromHex(bookmark.location)));
            }

            synchronized (MapMarkerOverlay.class) {
                bookmarkPoints.clear();
                bookmarkPoints.addAll(points);
            }
        }

        // Strongholds show only while the koh event is active; otherwise the old points are
        // removed. A null stronghold list during koh keeps the old points.
        if (isKohActive()) {
            list = HCApplication.getDataStore().getStrongholds();
            if (list != null) {
                points.clear();
                for (Stronghold stronghold : (List<Stronghold>) list) {
                    points.add(toPixel(HexUtil.friendlyHexFromHex(stronghold.hexCoord)));
                }

                synchronized (MapMarkerOverlay.class) {
                    strongholdPoints.clear();
                    strongholdPoints.addAll(points);
                }
            }
        } else {
            synchronized (MapMarkerOverlay.class) {
                strongholdPoints.clear();
            }
        }

        // Node markers are not built here. The request finishes later and NodeLoadCallback
        // rebuilds them. If the tower event exists but is not active, the current node markers
        // stay as they are.
        if (isTowerActive()) {
            // Request the tower nodes
            LocalEvent tower = HCApplication.getDataStore().chatModel.getEvent("tower");
            if (tower != null) {
                if (tower.isActive()) {
                    new TosRequester().requestTos(tower, new NodeLoadCallback());
                }
            }
        } else {
            synchronized (MapMarkerOverlay.class) {
                nodeMarkers.clear();
            }
        }
    }

    /**
     * Sets the currently selected coordinate
     *
     * @param coord
     *         The selected coordinate
     */
    public void setSelectedCoord(HexCoord coord) {
        // Passes the coordinate straight to toPixel with no friendly conversion. The next draw
        // places the diamond at the resulting point.
        selectedPoint = toPixel(coord);
    }

    public final boolean isKohActive() {
        // True only when a koh event exists and event hexes can be attacked. The flag is not
        // checked when the event is missing.
        return (HCApplication.getDataStore().chatModel.getEvent("koh") != null && FeatureFlags2
                .canAttackEventHexes());
    }

    public final boolean isTowerActive() {
        // Same rule as isKohActive, applied to the tower event.
        return (HCApplication.getDataStore().chatModel.getEvent("tower") != null && FeatureFlags2
                .canAttackEventHexes());
    }

    /**
     * Pairs a pixel position with a numeric type that selects the dot paint. NodeLoadCallback uses
     * the node's event tier as the type.
     */
    public class MapMarker {
        public final PointF position;
        public final int type;

        public MapMarker(PointF position, int type){
            this.position = position;
            this.type = type;
        }

        /**
         * Get Correct Paint Object Based On The Type of Marker
         *
         * @return The paint for this marker's type
         */
        public Paint getPaint() {
            switch (type) {
                //red
                case 1:
                    return MapMarkerOverlay.getRedPaint();
                //magenta
                case 2:
                    return MapMarkerOverlay.getMagentaPaint();
                //amber
                case 3:
                    return MapMarkerOverlay.getAmberPaint();
                //green
                case 4:
                    return MapMarkerOverlay.getGreenPaint();
                //town
                case 5:
                    return MapMarkerOverlay.getTownPaint();
            }
            // Any type outside 1 to 5, such as 0 or 6, falls back to the red paint.
            return MapMarkerOverlay.getRedPaint();
        }
    }

    /**
     * On command success it ignores the response body and rebuilds the node markers from the data
     * store's current node list.
     */
    public class NodeLoadCallback extends CommandCallback {

        @Override
        public void onCommandSuccess(Object response) {
            handleResponse((CommandResponse) response);
        }

        public void handleResponse(CommandResponse response) {
            loadNodes();
        }

        public final void loadNodes() {
            List list;
            List points = new ArrayList();

            list = HCApplication.getDataStore().getTosNodes();
            // A null node list leaves the existing node markers untouched.
            if (list != null) {
                points.clear();
                for (TOSNode node : (List<TOSNode>) list) {
                    HexCoord segmentCoord = HexUtil.friendlyHexFromHex(node.hexCoord);
                    // The enclosing overlay supplies the pixel conversion, and the node's event
                    // tier becomes the marker type.
                    MapMarker marker = new MapMarker(MapMarkerOverlay.toScreenPoint(MapMarkerOverlay.this, segmentCoord), node.eventEntityTier);
                    points.add(marker);
                }
                synchronized (MapMarkerOverlay.class) {
                    MapMarkerOverlay.getNodeMarkers(MapMarkerOverlay.this).clear();
                    MapMarkerOverlay.getNodeMarkers(MapMarkerOverlay.this).addAll(points);
                }
            }
        }
    }

    /**
     * Empties both temp lists together under the class lock, so a draw never sees one list cleared
     * and the other not.
     */
    public static void clearTempMarkers() {
        synchronized (MapMarkerOverlay.class) {
            tempPointMarkers.clear();
            tempRectMarkers.clear();
        }
    }
}
