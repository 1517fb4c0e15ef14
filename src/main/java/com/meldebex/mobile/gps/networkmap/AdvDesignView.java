/*
 * Shows a pannable, zoomable diagram of LinkDiagramRenderer sprites on a SurfaceView and lets the
 * user drag sprites and link their terminals. Pan offset, zoom, the sprite list and the current
 * selection are static, so other classes can read and change them without a view reference. onDraw
 * and renderToBitmap apply the same transform (translate by offset, then scale by zoom), draw
 * every sprite, then the selection highlight and the axes. onTouchEvent inverts that transform
 * with (screen - offset) / zoom. Linking takes two pending touches: the first stores a terminal as
 * selectedSprite/selectedTerminalPos, and the second finds a target terminal, records the link in
 * the selected sprite's per-terminal lists and clears the selection.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.ChartLongClickListener;
import app.listeners.LinkDiagramRenderer;
import app.listeners.LoopWorkerThread;
import app.listeners.MapScaleListener;
import app.listeners.SurfaceCallback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Objects;

public class AdvDesignView extends SurfaceView 
{
	public LoopWorkerThread renderThread;
	
	/**
	 * Screen-space translation applied before zoom. The constructor resets these values, and
	 * two-finger drags in onTouchEvent change them; lastTouchX/lastTouchY hold the previous
	 * two-finger event position, and 0 means there is none yet.
	 */
	public static float offsetX = 10, offsetY = 10+45, lastTouchX=0, lastTouchY=0;
	
	public boolean multiTouch = false;
	
	public static float zoom = 0.8f;
	
	public static Context appContext;
	
	public static ArrayList<LinkDiagramRenderer> sprites;
	
	/**
	 * When true, single-finger touches drag sprites. When false, pending touches select and link
	 * terminals instead.
	 */
	public static boolean placeMode = true;
	
	//Set Advanced Network Design view readOnly
	public static boolean readOnly = true;
	
	/**
	 * Receives every event at the start of onTouchEvent, before the pan and selection logic runs.
	 */
	public final ScaleGestureDetector scaleDetector;
	
	// Tells if user has pending touch events to handle for connecting a sprite to another.
	public boolean touchPending = false;
	/**
	 * Diagram-space coordinates of the last pending touch, computed as (event - offset) / zoom.
	 */
	public float touchX, touchY;
	
	// Terminal position found on the sprite touched while connecting.
	public int connectedTerminalPos;
	
	public static LinkDiagramRenderer selectedSprite;
	public static LinkDiagramRenderer connectedSprite;
	/**
	 * 1-based terminal index as returned by findNodeAt, with 0 meaning none. Per-terminal lists
	 * are indexed with selectedTerminalPos - 1.
	 */
	public static int selectedTerminalPos;
	public static boolean terminalSelected = false;
	public static boolean spriteDragged = false;
	
	public AdvDesignView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		System.currentTimeMillis();
		appContext = context;
		scaleDetector = new ScaleGestureDetector(this.getContext(), new MapScaleListener(this, 0));
		
		zoom = 0.8f;
		offsetX = 10; offsetY = 10 + 45.0f;
		
		spriteDragged = false;
		
		// Each construction replaces the shared static list, so sprites created for an earlier
		// instance are no longer drawn.
		sprites = new ArrayList<LinkDiagramRenderer>();
		
		placeMode = true;
		
		readOnly = true;
		
		sprites.clear();
		
		// The worker thread is only created here. startRenderThread starts it, or replaces it if
		// it has already terminated.
		renderThread = new LoopWorkerThread(this, 0);
		this.getHolder().addCallback(new SurfaceCallback(this, 0));
		setOnLongClickListener(new ChartLongClickListener(this, 1));
		// Re-expresses the offset relative to the view centre and divides it by zoom. For example,
		// width 1000 and offsetX 10 give (10 - 500) / 0.8 = -612.5; getWidth() / 2 is integer
		// division.
		offsetX = (offsetX - getWidth() / 2)/zoom;
		offsetY = (offsetY - getHeight() / 2)/zoom;
	}
	
	/**
	 * Exports the current view at a higher resolution: scale makes the shorter side 1500 px. A
	 * 1080x1920 view gives scale 1500/1080 ≈ 1.389 and a bitmap of about 1500x2666. Multiplying
	 * both the offset and the zoom by scale keeps the same visible region. A logo and the design
	 * name are then stamped in the top-left corner.
	 */
	public final Bitmap renderToBitmap()
	{
		int plotWidth = 1500;
		int width = getWidth();
		int height = getHeight();
		float scale = plotWidth;
		if(width > height)
			scale /= height;
		else
			scale /= width;
		// RGB_565 has no alpha channel, so the white fill below forms the background.
		Bitmap bmp = Bitmap.createBitmap((int)(getWidth() * scale), (int)(getHeight() * scale), Bitmap.Config.RGB_565);
		Canvas drawingCanvas = new Canvas(bmp);
		drawingCanvas.translate(offsetX * scale, offsetY * scale);
		drawingCanvas.scale(zoom * scale, zoom * scale);
		drawingCanvas.drawColor(Color.WHITE);
		// Another thread can change the list during iteration. The resulting exception is logged
		// and the image keeps whatever was drawn before it.
		try {
			for(LinkDiagramRenderer sprite: sprites)
			{
				sprite.draw(drawingCanvas);
			}
		}catch(ConcurrentModificationException e)
		{
			Log.e("AdvDesignView OnDraw", e.toString());
		}
		drawSelectionCircle(drawingCanvas, terminalSelected);
		drawSelectionRect(drawingCanvas, spriteDragged);
        drawGrid(drawingCanvas);
        
        Paint	watermarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint	bmPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bmPaint.setColor(this.getResources().getColor(R.color.dark));
        bmPaint.setTextSize(this.getResources().getDimension(R.dimen.text_size_1)/zoom);
        // getClipBounds reports the visible area in diagram coordinates after the transform, so
        // the logo anchors to the image's top-left corner. The sizes are divided by zoom so they
        // keep a fixed size independent of the diagram zoom.
        Rect clipRect = drawingCanvas.getClipBounds();
        int bm_size = (int)(this.getResources().getDimension(R.dimen.adv_logo_size)/zoom);
    	Bitmap imgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_advanced);
    	Rect watermarkPos = new Rect(0, 0, imgBitmap.getWidth(), imgBitmap.getHeight());
    	Rect drawPos = new Rect(clipRect.left + 10, clipRect.top + 10, clipRect.left + bm_size, clipRect.top + bm_size);
    	drawingCanvas.drawBitmap(imgBitmap, watermarkPos, drawPos, watermarkPaint);
    	drawingCanvas.drawText(AdvancedNetworkDesign.designName, clipRect.left+bm_size+20, clipRect.top + bm_size - (int)(20/zoom), bmPaint);
		
		return bmp;
	}
	
	/**
	 * Rings the selected terminal. It returns early when the view's surface is not valid, and this
	 * check also applies when the canvas is the export bitmap.
	 */
	public final void drawSelectionCircle(Canvas canvas, boolean terminalSelected)
	{
		if(!getHolder().getSurface().isValid())
		{
			return;
		}
		if(terminalSelected)
		{
			if(selectedSprite != null && selectedTerminalPos > 0)
			{				
						// Positions are stored per terminal at index pos - 1. A 50 px stroke on a
						// radius of 25 spans radius 0 to 50, so the ring looks like a translucent
						// disc.
						float[] selPos = (float[]) selectedSprite.nodePositions.get(selectedTerminalPos-1);
						Paint circlePaint = new Paint();
						circlePaint.setColor(Color.YELLOW);
						circlePaint.setStrokeWidth(50.0f);
						circlePaint.setAlpha(100);
						circlePaint.setStyle(Paint.Style.STROKE);
						canvas.drawCircle(selPos[0], selPos[1], 25.0f, circlePaint);
				
			}
		}
	}
	
	/**
	 * Highlights the sprite being dragged with a rectangle over its bitmap bounds. The 75 px
	 * FILL_AND_STROKE stroke extends 37.5 px beyond each edge.
	 */
	public final void drawSelectionRect(Canvas canvas, boolean dragged)
	{
		if(!getHolder().getSurface().isValid())
		{
			return;
		}
		if(dragged)
		{
			if(selectedSprite != null)
			{				
							Paint rectPaint = new Paint();
							rectPaint.setColor(Color.YELLOW);
							rectPaint.setStrokeWidth(75.0f);
							rectPaint.setAlpha(100);
							rectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
							
							int selSpriteHalfW = 20, selSpriteHalfH = 20, selSpriteCX=0, selSpriteCY=0;
							
							if(selectedSprite != null)
							{
								selSpriteHalfW = selectedSprite.halfWidth;
								selSpriteHalfH = selectedSprite.halfHeight;
								selSpriteCX = selectedSprite.centerX;
								selSpriteCY = selectedSprite.centerY;
							}
							canvas.drawRect(selSpriteCX - selSpriteHalfW, selSpriteCY - selSpriteHalfH,
									selSpriteCX + selSpriteHalfW, selSpriteCY + selSpriteHalfH, rectPaint);
					
				}
			}
		}
	
	
	/**
	 * Builds a sprite from a bitmap resource and per-terminal arrays, then appends it to the
	 * shared list. nodeColors.length sets the terminal count, and nodeLabels, colors, distances
	 * and custom_losses must be at least that long. plotNames may be shorter, and the missing
	 * names become "".
	 */
	public final void createSprite(int resource, int[] nodeColors, String[] nodeLabels, String title, int x, int y, int bearing,
			String source_type, String frequency, String eirp_data, String source, String crdc, String postal_address,
			float[] distances, String[] plotNames, int[] colors, int value_mode, float[] custom_losses, String powerSum) 
	{
		ArrayList<LinkDiagramRenderer> sprites = AdvDesignView.sprites;
		
		Log.e("Call createSprite", "AdvDesignSprite");

		Bitmap bmImage = BitmapFactory.decodeResource(getResources(), resource);
		
		LinkDiagramRenderer sprite = new LinkDiagramRenderer();
		sprite.centerX = 200;
		sprite.centerY = 100;
		sprite.nodeCount = 4;
		
		sprite.labelX = 0;  sprite.labelY = 0;
		sprite.parts = null;
		
		sprite.totalValue = 0;
		sprite.valueMode = 0;
		
		sprite.halfWidth = bmImage.getWidth() / 2;
		sprite.halfHeight = bmImage.getHeight() / 2;
		sprite.backgroundBitmap = bmImage;
		sprite.centerX = x;
		sprite.centerY = y;
		sprite.padding = bearing;
		sprite.subtitle = source_type;
		sprite.valuesText = frequency;
		sprite.overrideValuesText = powerSum;
		sprite.resultText = eirp_data;
		sprite.hint = source;
		sprite.note = crdc;
		sprite.footer = postal_address;
		sprite.valueMode = value_mode;
		
	    
	    // The first comma-separated field of eirp_data becomes totalValue. An empty first field
	    // leaves it at 0, and a non-numeric one makes parseFloat throw NumberFormatException.
	    String[] parts = eirp_data.split(",");
		sprite.parts = parts;
		if(parts.length > 0 && !parts[0].isEmpty())
			sprite.totalValue = Float.parseFloat(sprite.parts[0]);
		sprite.nodeCount = nodeColors.length;
		sprite.nodePositions = new ArrayList<float[]>();
		sprite.linkEndPositions = new ArrayList<float[]>();
		sprite.linkedDiagrams = new ArrayList<LinkDiagramRenderer>();
		sprite.linkIndices = new ArrayList<Integer>();
    	sprite.nodeColors = new ArrayList<Integer>();
		sprite.nodeLabels = new ArrayList<String>();
		sprite.lineColors = new ArrayList<Integer>();
		sprite.nodeNames = new ArrayList<String>();
		sprite.distanceLabels = new ArrayList<Float>();
		sprite.tagValues = new ArrayList<Float>();
		sprite.title = title;
		
		for(int i=0; i < sprite.nodeCount;i++)
		{
			// Link slots start as null placeholders so that set(pos - 1, ...) in onTouchEvent has
			// an entry to replace. A null label is stored as " ".
			sprite.nodePositions.add(null);sprite.linkEndPositions.add(null);
			sprite.linkedDiagrams.add(null); sprite.linkIndices.add(null);
			sprite.nodeColors.add(nodeColors[i]);
			int nodeColorsInt = nodeColors[i];
			if(nodeLabels[i] != null)
				sprite.nodeLabels.add(nodeLabels[i]);
			else
				sprite.nodeLabels.add(" ");
			sprite.lineColors.add(colors[i]);
			if(plotNames.length > i)
				sprite.nodeNames.add(plotNames[i]);
			else
				sprite.nodeNames.add("");
			sprite.distanceLabels.add(distances[i]);
			sprite.tagValues.add(custom_losses[i]);
			
		}
		
		// Called after the centre is set and each per-node list has nodeCount entries.
		sprite.layoutNodes(x, y);
		
		sprite.partTextPaint = new Paint();
		sprite.partTextPaint.setColor(Color.DKGRAY);
		sprite.partTextPaint.setTextSize(AdvancedNetworkDesign.labelTextSize);
		sprite.partTextPaint.setTextAlign(Paint.Align.CENTER);
		sprite.partTextPaint.setAlpha(255);
		sprite.partTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		sprite.labelTextPaint = new Paint();
		sprite.labelTextPaint.setColor(Color.DKGRAY);
		sprite.labelTextPaint.setTextSize(AdvancedNetworkDesign.labelTextSize);
		sprite.labelTextPaint.setTextAlign(Paint.Align.CENTER);
		sprite.labelTextPaint.setAlpha(255);
		sprite.labelTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		sprite.labelBackgroundPaint = new Paint();
		sprite.labelBackgroundPaint.setColor(Color.WHITE);
		sprite.labelBackgroundPaint.setAlpha(180);

		sprite.nodePaint = new Paint();
		sprite.nodePaint.setColor(Color.BLUE);
		// Stroke widths scale with the bitmap and use integer division. For example, halfHeight 40
		// gives a node stroke of 5 and a dot stroke of 10.
		sprite.nodePaint.setStrokeWidth(sprite.halfHeight/8);
		sprite.nodePaint.setAlpha(255);
		sprite.nodePaint.setStyle(Paint.Style.STROKE);
		
		sprite.dotPaint = new Paint();
		sprite.dotPaint.setColor(Color.BLUE);
		sprite.dotPaint.setStrokeWidth(sprite.halfHeight/4);
		sprite.dotPaint.setAlpha(255);
		sprite.dotPaint.setStyle(Paint.Style.STROKE);

		sprite.titlePaint = new Paint();
		sprite.titlePaint.setColor(Color.DKGRAY);
		sprite.titlePaint.setAlpha(255);
		sprite.titlePaint.setTextAlign(Paint.Align.CENTER);
		sprite.titlePaint.setTextSize(AdvancedNetworkDesign.titleTextSize);
		sprite.titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		// sourceRect spans 2 * half the size, so an odd width such as 101 yields a 100-px-wide
		// source. targetRect centres the bitmap on centerX/centerY.
		sprite.sourceRect = new Rect(0,0,sprite.halfWidth*2,sprite.halfHeight*2);
		sprite.targetRect = new Rect(sprite.centerX-sprite.halfWidth, sprite.centerY-sprite.halfHeight, sprite.centerX+sprite.halfWidth, sprite.centerY+sprite.halfHeight);
		
		sprites.add(sprite);
	}
	
	/**
	 * Opens the terminal details screen for the current selection, or shows a toast when none is
	 * selected. Every per-terminal value is read at index selectedTerminalPos - 1. isTransmitter
	 * is true only when the sprite's note equals "-999". spritePos is sent only when sameTerminal
	 * is set, so otherwise the receiver keeps its default.
	 */
	public static void showTerminalDetails(boolean sameTerminal)
	{
		if(!terminalSelected || selectedSprite == null)
		{
			Context context = AdvDesignView.appContext;
			Toast.makeText(context, context.getResources().getString(R.string.terminal_not_selected), Toast.LENGTH_SHORT).show();
			return;
		}
		String heading = selectedSprite.title;
		String lineDescription = (String) selectedSprite.nodeNames.get(selectedTerminalPos-1);
		String deviceId = selectedSprite.note;
		boolean isTransmitter = deviceId.equals("-999");
		float lineDistance = selectedSprite.distanceLabels.get(selectedTerminalPos-1);
		float customCost = selectedSprite.tagValues.get(selectedTerminalPos-1);
		int lineColor = (Integer) selectedSprite.lineColors.get(selectedTerminalPos-1);
		float inputValue = selectedSprite.totalValue;
		String terminalName = (String) selectedSprite.nodeLabels.get(selectedTerminalPos-1);
		
		Intent intent = new Intent(AdvDesignView.appContext, AdvNetworkDesignTerminalDetails.class);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("deviceHeading", heading);
		intent.putExtra("inputVal", inputValue);
		intent.putExtra("lineDescription", lineDescription);
		intent.putExtra("lineDistance", lineDistance);
		intent.putExtra("lineColor", lineColor);
		intent.putExtra("selectedTerminalPos", selectedTerminalPos);
		intent.putExtra("selectedTerminalName", terminalName);
		intent.putExtra("isTransmitter", isTransmitter);
		if(sameTerminal)
			intent.putExtra("spritePos", sprites.indexOf(selectedSprite));
		intent.putExtra("customLoss", customCost);
		AdvDesignView.appContext.startActivity(intent);
	}
	
	/**
	 * Draws two 100-unit axes from the diagram origin along +x and +y, each with an arrowhead.
	 * They are drawn in diagram coordinates, so they move and scale with pan and zoom.
	 */
	public static void drawGrid(Canvas canvas)
	{
		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(0, 100);
		
		path.moveTo(0, 0);
		path.lineTo(100, 0);
	
		path.moveTo(100, 0);
		path.lineTo(85, 10);
	
		path.moveTo(100, 0);
		path.lineTo(85, -10);
	
		path.moveTo(0, 100);
		path.lineTo(10, 85);
	
		path.moveTo(0, 100);
		path.lineTo(-10, 85);
		
		Paint paint = new Paint();
		paint.setColor(Color.DKGRAY);
		paint.setStrokeWidth(2.0f);
		paint.setAlpha(50);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, paint);
		}
		
	/**
	 * A Thread can run only once, so a terminated worker is replaced by a new one. Starting a
	 * thread that is already alive throws IllegalThreadStateException, which is caught, so a
	 * repeated call only logs it.
	 */
	public final void startRenderThread()
	{
		try {
			if(renderThread.getState() == Thread.State.TERMINATED)
				renderThread = new LoopWorkerThread(this, 0);
			renderThread.running = true;
			renderThread.start();
		} catch (IllegalThreadStateException e)
		{
			Log.e("AdvDesignView", e.toString());
		}
	}
	
	/**
	 * Uses the same transform and drawing order as renderToBitmap, without the export scale. A
	 * null canvas is skipped.
	 */
	@Override
    public final void onDraw(Canvas canvas)
	{
		if(canvas != null)
		{
			canvas.translate(offsetX, offsetY);
			
			canvas.scale(zoom, zoom);
			
			canvas.drawColor(Color.WHITE);
			try {
				for(LinkDiagramRenderer sprite: sprites)
				{
					sprite.draw(canvas);
				}
			}catch(ConcurrentModificationException e)
			{
				Log.e("AdvDesignView OnDraw", e.toString());
			}
			drawSelectionCircle(canvas, terminalSelected);
			drawSelectionRect(canvas, spriteDragged);
			drawGrid(canvas);
		}
    }

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		Log.e("Called touch event", "ok");
		super.onTouchEvent(event);
		scaleDetector.onTouchEvent(event);
		// Two-finger pan moves the offset in fixed 5 px steps per event whenever the first pointer
		// has moved more than 1 px since the last event. For example, lastTouchX 300 and x 304
		// give offsetX += 5. With lastTouchX 0, the event only records the position.
		if(event.getPointerCount()>1)
		{
			multiTouch = true;
			if(lastTouchX != 0)
			{
					if(Math.abs(event.getX()) - Math.abs(lastTouchX) > 1.0 || Math.abs(lastTouchX) - Math.abs(event.getX()) > 1.0 )
					{
						if(event.getX() > lastTouchX)
							offsetX += 5;
						else if(event.getX() < lastTouchX)
							offsetX -= 5;
					}
					if(Math.abs(event.getY()) - Math.abs(lastTouchY) > 1.0 || Math.abs(lastTouchY) - Math.abs(event.getY()) > 1.0 )
					{
						if(event.getY() > lastTouchY)
							offsetY += 5;
						else if(event.getY() < lastTouchY)
							offsetY -= 5;
					}
			}
			lastTouchX = event.getX();
			lastTouchY = event.getY();
		}
		else
		{
			multiTouch = false;
		}
		
		// A pending touch is consumed here. It either finishes a link (a terminal is already
		// selected) or selects a terminal (step one).
		if(touchPending && !readOnly)
		{
			touchX = (event.getX() - offsetX)/zoom;
			touchY = (event.getY() - offsetY)/zoom;
					
			// Step two: the target is the first sprite in list order whose findNodeAt returns a
			// positive 1-based terminal index.
			if(selectedTerminalPos != 0 && !placeMode && selectedSprite != null)
			{
				connectedTerminalPos = 0;
				boolean foundConnected=false;

				for(LinkDiagramRenderer sprite: sprites)
				{
					connectedTerminalPos = sprite.findNodeAt(touchX, touchY);
					if(connectedTerminalPos > 0)
					{
						foundConnected = true;
						connectedSprite = sprite;
						break;
					}
				}

				if(connectedSprite != null)
				{
					// A sprite linking to itself counts as already linked.
					boolean already_linked = selectedSprite.equals(connectedSprite);
					// Scans every sprite's link slots. The target terminal counts as already
					// linked if any slot points to connectedSprite with a 0-based index one below
					// connectedTerminalPos; for example, a stored index 2 matches terminal 3.
					if(!already_linked)
						outer:
						for(LinkDiagramRenderer	sprite:sprites)
						{
							int index = 0;
							ArrayList<Integer> linkIndices = sprite.linkIndices;
							for(LinkDiagramRenderer linkedSprite: sprite.linkedDiagrams)
							{
								if(linkedSprite != null)
									if(linkIndices.get(index) != null)
										if(linkIndices.get(index)+1 == connectedTerminalPos)
											if(linkedSprite.equals(connectedSprite))
											{
												already_linked = true;
												Objects.toString(linkIndices.get(index));
												break outer;
											}
								index++;
							}
						}

					if(already_linked)
					{
						Toast.makeText(getContext(), getResources().getString(R.string.link_to_self), Toast.LENGTH_LONG).show();
					}
					else
					{
						// Records the link on the selected terminal's slot: the target node's
						// position array, the target sprite and its 0-based terminal index. The
						// details dialog then opens unless the user turned it off.
						selectedSprite.linkEndPositions.set(selectedTerminalPos-1, connectedSprite.nodePositions.get(connectedTerminalPos-1));
						selectedSprite.linkEndPositions.toString();
						selectedSprite.nodePositions.toString();
						selectedSprite.linkedDiagrams.set(selectedTerminalPos-1, connectedSprite);
						selectedSprite.linkIndices.set(selectedTerminalPos-1, connectedTerminalPos-1);
						Log.e("Con Details", "os" + selectedTerminalPos + "pos_con" + connectedTerminalPos + "connection_sprite" + connectedSprite);
						if(!AdvancedNetworkDesign.dontShowLineDialog)
							showTerminalDetails(true);

					}
					// The selection is cleared whether or not the link was made, so the next
					// pending touch starts again at step one.
					selectedTerminalPos = 0;
					selectedSprite = null;
					connectedSprite = null;
					terminalSelected = false;
					AdvancedNetworkDesign.refreshDesign();
				}
				
				// A touch that hits no terminal also cancels the selection.
				if(!foundConnected)
				{
					selectedTerminalPos = 0;
					selectedSprite = null;
					connectedSprite = null;
					terminalSelected = false;
				}
			}
			else if(!placeMode)
			{
				// Step one: selects the first sprite with a node under the touch. If no sprite has
				// one, selectedTerminalPos keeps the last sprite's non-positive result and
				// terminalSelected is unchanged.
				findTerminal:
				for(LinkDiagramRenderer sprite: sprites)
				{
					selectedTerminalPos = sprite.findNodeAt(touchX, touchY);
					if(selectedTerminalPos > 0)
					{
						selectedSprite = sprite;
						terminalSelected = true;
						break findTerminal;
					}
				}
			}
			touchPending = false;
		}
		
		// Drag: the list is walked backwards so the last-drawn (topmost) sprite wins. A sprite is
		// hit only strictly inside its bitmap bounds. It is then re-centred on the touch, for
		// example (500 - 100) / 0.8 = 500, and its nodes are laid out again.
		if(placeMode && !multiTouch && !readOnly)
		{
			float touchX, touchY;
			touchX = (event.getX() - offsetX)/zoom;
			touchY = (event.getY() - offsetY)/zoom;
					
			synchronized(getHolder())
			{
				findSprite:
				for(int i=sprites.size()-1; i >= 0; i--) {
					LinkDiagramRenderer sprite = sprites.get(i);
					if( (touchX > sprite.centerX - sprite.halfWidth) &&
						(touchX < sprite.centerX + sprite.halfWidth)) {
						if( (touchY > sprite.centerY - sprite.halfHeight) &&
							(touchY < sprite.centerY + sprite.halfHeight)) {
							sprite.centerX = (int)touchX;
							sprite.centerY = (int)touchY;
							sprite.layoutNodes((int)touchX, (int)touchY);
							selectedSprite = sprite;
							spriteDragged = true;
							break findSprite;
						}
					}
				}
			}
		}
		
		// Lifting the finger discards a pending touch that was not used.
		if(event.getActionMasked() == MotionEvent.ACTION_UP)
			touchPending = false;
		
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
    }
}
