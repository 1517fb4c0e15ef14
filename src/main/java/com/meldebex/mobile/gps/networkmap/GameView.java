/*
 * Shows a pannable, zoomable map of CanvasNode objects and lets the user drag nodes or link a slot
 * on one node to a slot on another. The list of nodes, the selected node and the selected slot are
 * static, so other classes and the static delete and response methods share one view's state. The
 * scale detector, render thread, surface callback and long-click listener are built here with this
 * view. onDraw and renderSnapshot share one draw order: nodes, then the slot highlight, node
 * highlight and axes. Touch points become map coordinates as (screen - offset) / scale, which
 * reverses the translate-then-scale used for drawing.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.ChartLongClickListener;
import app.listeners.LoopWorkerThread;
import app.listeners.MapScaleListener;
import app.listeners.ServerRequestTask;
import app.listeners.CanvasNode;
import app.listeners.SurfaceCallback;

import android.content.Context;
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
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public class GameView extends SurfaceView {

    public static CanvasNode selectedNode;
    public static boolean linking=false, hasSelection=false;
    public static ArrayList nodes;
    public CanvasNode touchedNode;
    public static Context appContext;
    public static boolean selectMode=true, panMode=true;
    public static float lastTouchX=0, lastTouchY=0, offsetX=10, offsetY=10, scale = 0.8f;
    /**
     * One-based slot number on selectedNode, where 0 means no slot is chosen; list positions are
     * selectedIndex - 1.
     */
    public static int selectedIndex;
    /**
     * Must be set true elsewhere before a touch is read as a slot pick; it is cleared after one
     * pick and on ACTION_UP.
     */
    public boolean touchPending = false;
    public int touchedIndex=0;
    public boolean multiTouch = false;
    public float touchMapX=0, touchMapY=0;
    public LoopWorkerThread renderThread;
    public final ScaleGestureDetector scaleDetector;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        System.currentTimeMillis();
        appContext = context;
        scaleDetector = new ScaleGestureDetector(getContext(), new MapScaleListener(this, 1));
        offsetX = 10.0f;
        offsetY = 10.0f;
        scale = 0.8f;
        hasSelection=false;
        nodes = new ArrayList();
        selectMode=true;
        panMode=true;
        renderThread = new LoopWorkerThread(this, 1);
        getHolder().addCallback(new SurfaceCallback(this, 1));
        this.setOnLongClickListener(new ChartLongClickListener(this, 2));
        // The view has no size yet while it is being built, so getWidth() and getHeight() return 0
        // here. With the values above, both offsets become 10 / 0.8 = 12.5.
        offsetX = (offsetX-getWidth()/2)/scale;
        offsetY = (offsetY-getHeight()/2)/scale;
    }

    // Deletes the selected node's image on the server first, if it has one
    public static void deleteSelectedNode()
	{
		// Only nodes with a non-empty prefix have an image on the server; this path sends the
		// request and does not call deleteSelection itself.
		String imageFile = selectedNode.prefix;
		if(!imageFile.isEmpty())
		{
			MainActivity.progressHelper.show(DrawingActivity.activity);
			String url = (MainActivity.baseUrl + "DeleteImage?imgFile=" + imageFile + "&loginId=" + LoginActivity.username + "&orgId=" + MainActivity.orgId).replace(" ", "%20");
			new ServerRequestTask(appContext).execute(url, "send", "deleteDeviceAndImage");
		}
		else
		{
			deleteSelection();
		}
	}

    public void addNode(int imageId, int[] colors, String[] labels, String title,
                  int cx, int cy,
                  int age, int borderColor, String report, String status, String prefix, String objIds,
                  String info, String location, String reportTime,
                  String unit, String value, int size, String imgUrl, String hint)
	{
        // Half the icon size becomes the node's hit box around its centre, which the drag code in
        // onTouchEvent tests against.
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), imageId);
        CanvasNode nodeObj = new CanvasNode();
		nodeObj.halfWidth=icon.getWidth()/2;
		nodeObj.halfHeight=icon.getHeight()/2;
		nodeObj.icon=icon;
		nodeObj.centerX = 200;
		nodeObj.centerY = 100;
		nodeObj.borderColor = 0;
		nodeObj.slotCount = 4;
		nodeObj.sizeMode = 0;
		nodeObj.hint = "0";
		
		nodeObj.centerX = cx;
		nodeObj.centerY = cy;
		nodeObj.age = age;
		nodeObj.borderColor = borderColor;
		nodeObj.detailLine = report;
		
		nodeObj.statusCode = status;
		nodeObj.prefix = prefix;
		nodeObj.suffix = objIds;
		nodeObj.primaryText = info;
		nodeObj.secondaryText = location;
		nodeObj.unitText = reportTime;
		nodeObj.hint = unit;
		nodeObj.flags = value;
		nodeObj.sizeMode = size;
		nodeObj.imageUrl = imgUrl;
		nodeObj.ratioText = hint;
        // Each color makes one slot, so labels must have at least as many entries as colors.
        nodeObj.slotCount = colors.length;
        nodeObj.points = new ArrayList();
        nodeObj.targets = new ArrayList();
        nodeObj.children = new ArrayList();
        nodeObj.childIndices = new ArrayList();
        nodeObj.colors = new ArrayList();
        nodeObj.labels = new ArrayList();
		nodeObj.title = title;
		// The four link lists start with one null per slot so that later set(index, ...) calls
		// never go past the end. A null label is shown as a single space.
		for(int j = 0; j < nodeObj.slotCount; j++)
		{                                       
            nodeObj.points.add(null);
            nodeObj.targets.add(null);
            nodeObj.children.add(null);
            nodeObj.childIndices.add(null);
            nodeObj.colors.add(colors[j]);
			int color = colors[j];
			if(labels[j] != null)
            	nodeObj.labels.add(labels[j]);
			else
				nodeObj.labels.add(" ");
        }		
        // Runs after every list is sized, so slot positions are laid out around the node's centre.
        nodeObj.layoutSlots(cx, cy);
        nodes.add(nodeObj);
    }

    // Renders the map into a bitmap with the logo and title in the top left corner
    public Bitmap renderSnapshot()
    {
        float width = getWidth();
        // Scales the export so its shorter side is 1500 pixels. A 1080 x 1920 view gives ratio
        // 1500 / 1080 ≈ 1.389 and a bitmap of about 1500 x 2666.
        float ratio = 1500.0f / (width > getHeight() ? getHeight() : width);
        Bitmap bitmap = Bitmap.createBitmap((int) (getWidth() * ratio), (int) (getHeight() * ratio), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bitmap);
        // Offsets and scale are multiplied by ratio, so the image shows the same part of the map
        // as the screen, only larger.
        c.translate(offsetX * ratio, offsetY * ratio);
        float exportScale = ratio * scale;
        c.scale(exportScale, exportScale);
        c.drawColor(Color.WHITE);
        try {
            for (Object nodeObj : nodes) {
                CanvasNode node = (CanvasNode)nodeObj;
                node.draw(c);
            }
        } catch (ConcurrentModificationException cme) {
            Log.e("GameView OnDraw", cme.toString());
        }
        drawSlotHighlight(c, linking);
        drawNodeHighlight(c, hasSelection);
        drawAxes(c);
        Paint logoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(2131099721));
        // Dividing by scale cancels the map zoom, so the text and logo keep the same size at any
        // zoom level and are enlarged only by ratio.
        textPaint.setTextSize(getResources().getDimension(2131166034) / scale);
        // After translate and scale, the clip bounds are the visible area in map coordinates, so
        // the logo and title sit at its top-left corner and not at the map origin.
        Rect clipBounds = c.getClipBounds();
        int logoSize = (int) (getResources().getDimension(2131166026) / scale);
        Bitmap logo = BitmapFactory.decodeResource(getResources(), 2131689472);
        c.drawBitmap(logo, new Rect(0, 0, logo.getWidth(), logo.getHeight()),
                new Rect(clipBounds.left + 10, clipBounds.top + 10, clipBounds.left + logoSize, clipBounds.top + logoSize), logoPaint);
        int textX = clipBounds.left + logoSize + 20;
        int textY = clipBounds.top + logoSize - (int) (20.0f / scale);
        c.drawText(DrawingActivity.junctionTitle, textX, textY, textPaint);
        return bitmap;
    }

    public static void deleteSelection(){
		// In link mode this clears only the link from the pending source slot, at position
		// selectedIndex - 1.
		if(selectMode == false){
			if(selectedIndex != 0)
			{
				int index = selectedIndex-1;
				selectedNode.targets.set(index, null);
				selectedNode.children.set(index, null);
				selectedNode.childIndices.set(index, null);
				selectedIndex = 0;
				linking = false;
			}else
			{
				Toast.makeText(appContext, appContext.getResources().getString(R.string.select_another_node_before_email),Toast.LENGTH_SHORT).show();
			}
		}
		// In select mode this removes every link that points into the selected node, then removes
		// the node.
		if(selectMode == true)
		{
			if(selectedNode != null){
				for(Object nodeObj : nodes)
				{
					CanvasNode node = (CanvasNode)nodeObj;
					for(int n = 0; n < node.children.size(); n++)
					{
						if(node.children.contains(selectedNode))
						{
							for(int m = 0; m < selectedNode.points.size(); m++)
							{									
								// Links are matched by reference: targets holds the same float[]
								// objects stored in the target node's points (see onTouchEvent),
								// so == finds them.
								if(node.targets.get(n) == selectedNode.points.get(m))
								{
									int index = n;
									node.children.toString();
									node.children.set(index,null);
									
									if(node.childIndices.get(index) != null)
									{
										node.childIndices.set(index, null);
										node.targets.set(index, null);
									}
								}
							}
						}
					}
				}
				nodes.remove(selectedNode);
				// Cleared only after the node is removed. onDeleteImageResponse relies on this to
				// know whether the node was deleted.
				hasSelection=false;
			}
		}
    }

    public static void drawAxes(Canvas c)
	{
        // Draws an arrow 100 map units long along +x and another along +y from the map origin,
        // each with a two-line head 15 units back and 10 to the side.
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
        Paint gridPaint = new Paint();
        gridPaint.setColor(Color.DKGRAY);
        gridPaint.setStrokeWidth(2);
		gridPaint.setAlpha(50);
        gridPaint.setStyle(Paint.Style.STROKE);
        c.drawPath(path, gridPaint);          
    }
    
	public static void onDeleteImageResponse(String response)
	{
		MainActivity.progressHelper.hide();
		if(response.matches("0") || response.isEmpty())
		{
			Toast.makeText(appContext, appContext.getResources().getString(R.string.error_deleting_database_link), Toast.LENGTH_SHORT).show();
		}
		else
		{
			deleteSelection();
			// In select mode a removed node has already cleared hasSelection, so this branch saves
			// only when the selection is still in place, for example in link mode.
			if (hasSelection && selectedNode != null)
			{
                selectedNode.prefix = "";
				DrawingActivity.saveJunction();

            }
		}
	}

    public void drawSlotHighlight(Canvas c, boolean active)
    {
        if(getHolder().getSurface().isValid() && active == true)
        {
            if(selectedNode != null && selectedIndex > 0)
            {
                // Each points entry is a float[] whose first two values are the slot's x and y on
                // the map.
                float[] matrix=(float[]) selectedNode.points.get(selectedIndex-1);
                float nodeX = matrix[0];
                float nodeY = matrix[1];
                
                Paint gridPaint = new Paint();
                gridPaint.setColor(Color.YELLOW);
                // With a stroke width of 50 on a radius of 25, the ring covers everything from the
                // centre out to radius 50, so it looks like a solid disc.
                gridPaint.setStrokeWidth(50);
                gridPaint.setAlpha(100);
                gridPaint.setStyle(Paint.Style.STROKE);
                c.drawCircle(nodeX, nodeY, 25, gridPaint);    
            }
        }
    }

    public void drawNodeHighlight(Canvas c, boolean active)
    {
        if(getHolder().getSurface().isValid() && active == true)
        {
            if(selectedNode != null)
            {                
                Paint gridPaint = new Paint();
                gridPaint.setColor(Color.YELLOW);
                // The 75-unit stroke reaches 37.5 units past each edge of the node's hit box.
                gridPaint.setStrokeWidth(75);
                gridPaint.setAlpha(100);
                gridPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				int nodeHalfWidth = 20, nodeHalfHeight = 20, cx = 0, cy = 0;
				if(selectedNode != null)
				{
					nodeHalfWidth = selectedNode.halfWidth;
					nodeHalfHeight = selectedNode.halfHeight;
					cx = selectedNode.centerX;
					cy = selectedNode.centerY;
				}
                c.drawRect(cx-nodeHalfWidth, cy-nodeHalfHeight, cx+nodeHalfWidth, cy+nodeHalfHeight, gridPaint);
            }
        }
    }

    public void startRenderThread()
	{
		try
		{
			// A finished Thread cannot be started again, so a new worker is made. Calling start on
			// one that is still running throws, and that case is only logged.
			if(renderThread.getState()==Thread.State.TERMINATED)
			{
				renderThread = new LoopWorkerThread(this, 1);
			}
			renderThread.running = true;
			renderThread.start();			
		}
		catch(IllegalThreadStateException e)
		{
			Log.e("GameView", e.toString());
		}
	}

    @Override
    public void onDraw(Canvas c) {
        // Scale canvas
        if (c != null) {
			// Translating before scaling draws map point p at offset + p * scale on screen. Touch
			// handling reverses this.
			c.translate(offsetX, offsetY);
			c.scale(scale, scale);
			c.drawColor(Color.WHITE);
			try {
				for (Object nodeObj : nodes) {
					CanvasNode node = (CanvasNode)nodeObj;
					node.draw(c);
				}
			} catch (ConcurrentModificationException cme) {
				Log.e("GameView OnDraw", cme.toString());
			}
			drawSlotHighlight(c, linking);
			drawNodeHighlight(c, hasSelection);
			drawAxes(c);
		}
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) 
    {
    	super.onTouchEvent(ev);
		// The scale detector sees every event before the pan and selection logic below.
		scaleDetector.onTouchEvent(ev);
        if(ev.getPointerCount() > 1)
        {
        	multiTouch=true;
        	//Pan through screen by finger
        	if(lastTouchX != 0)
			{
				// The view pans a fixed 5 pixels per event toward the first pointer's movement
				// once it moves more than 1 pixel, however fast the finger moves.
				if(Math.abs(ev.getX()) - Math.abs(lastTouchX) > 1 || Math.abs(lastTouchX) - Math.abs(ev.getX()) > 1)
				{
					if(ev.getX() > lastTouchX)
					offsetX=offsetX+5;
					else
					if(ev.getX() < lastTouchX)
					offsetX=offsetX-5;
				}
				if(Math.abs(ev.getY()) - Math.abs(lastTouchY) > 1 || Math.abs(lastTouchY) - Math.abs(ev.getY()) > 1)
				{
					if(ev.getY() > lastTouchY)
					offsetY=offsetY+5;
					else
					if(ev.getY() < lastTouchY)
					offsetY=offsetY-5;
	        	}
        	}
    		lastTouchX=ev.getX();
			lastTouchY=ev.getY();
    	}
        else
        {
        	multiTouch=false;
        }
        if(touchPending == true && !panMode)
        {
        	// Example: with offsetX 12.5 and scale 0.8, a touch at x = 100 becomes map x = (100 -
        	// 12.5) / 0.8 = 109.375.
        	touchMapX=(ev.getX()-offsetX)/scale;
			touchMapY=(ev.getY()-offsetY)/scale;
        	// A source slot has already been chosen, so this touch picks the target slot.
        	if(selectedIndex != 0 && selectMode == false && selectedNode != null)
			{
				touchedIndex=0;	
				for(Object nodeObj : nodes){
					CanvasNode potentialTarget = (CanvasNode)nodeObj;
					// hitTestSlot returns a one-based slot number, or 0 when the point misses all
					// of a node's slots.
					touchedIndex=potentialTarget.hitTestSlot(touchMapX, touchMapY);
					if(touchedIndex > 0)
					{
						touchedNode=potentialTarget;
						break;
					}
				}
				
				// If no slot was hit, touchedNode is still null from the last reset, so the
				// pending link stays and the user can tap again.
				if(touchedNode != null)
				{
					boolean alreadyExists=false;
					int children = 0;
					// Linking a node to itself gets the same "entry exists" message as a duplicate
					// link.
					if(!selectedNode.equals(touchedNode))
					{
						//Check whether a mapping already exists.
						for(Object nodeObj : nodes)
						{
							CanvasNode node = (CanvasNode)nodeObj;
							ArrayList childrenArray = node.children;
							ArrayList indices = node.childIndices;
							children = 0;
							for(Object childObj : childrenArray)
							{
								if(childObj != null)
								{
									CanvasNode n = (CanvasNode)childObj;
									// childIndices holds zero-based slots and touchedIndex is
									// one-based, hence the +1. A target slot that already has any
									// incoming link from the same touchedNode is refused.
									if(indices.get(children) != null && (Integer)indices.get(children)+1 == touchedIndex)
									{
										if(n.equals(touchedNode))
										{
											alreadyExists=true;
											break;
										}
									}
								}
								children++;
							}
						}
						if(alreadyExists==false)
						{
							int index = selectedIndex-1;
							int touchIndex = touchedIndex-1;
							// The target's own points array is stored, not a copy, which
							// deleteSelection relies on to match links by reference.
							selectedNode.targets.set(index, (float[])touchedNode.points.get(touchIndex));
							selectedNode.targets.toString();
							selectedNode.points.toString();
							selectedNode.children.set(index, touchedNode);
							selectedNode.childIndices.set(index, touchIndex);
						}else{
							Toast t = Toast.makeText(getContext(), (getResources().getString(R.string.entry_exists)),Toast.LENGTH_LONG);
							t.show();
						}
					}else
					{
						Toast t = Toast.makeText(getContext(), (getResources().getString(R.string.entry_exists)),Toast.LENGTH_LONG);
						t.show();
					}
					// The pending link is reset after each target pick, whether or not a link was
					// made.
					selectedIndex=0;
					selectedNode=null;
					touchedNode=null;
					linking=false;
				}
			}else
			if(selectMode == false){
				for(Object nodeObj : nodes){
					CanvasNode potentialSource = (CanvasNode)nodeObj;
					selectedIndex=potentialSource.hitTestSlot(touchMapX, touchMapY);
					if(selectedIndex > 0)
					{
						selectedNode=potentialSource;
						linking=true;
						break;
					}
				}
			}
        	touchPending = false;
        }
        // Select mode with one finger and panning off drags a node instead of linking.
        if(selectMode == true && multiTouch == false && panMode == false)
		{
			float x=(ev.getX()-offsetX)/scale,y=(ev.getY()-offsetY)/scale;
			SurfaceHolder holder = getHolder();
			synchronized (holder) {
			//Iterate backwards through our nodes list to find a node that the click fell inside
			for(int n = nodes.size()-1; n >= 0; n--) {
				CanvasNode node = (CanvasNode)nodes.get(n);
				if(x>node.centerX-node.halfWidth&&x<node.centerX+node.halfWidth&&y>node.centerY-node.halfHeight&&y<node.centerY+node.halfHeight)
				{
					// Centres the node on the finger and lays out its slots again so they move
					// with it.
					node.centerX=(int)x;
					node.centerY=(int)y;
					node.layoutSlots((int)x, (int)y);
					selectedNode=node;
                    hasSelection=true;
					break;
                }
            }
        	}
		}
		
		if (ev.getActionMasked() == MotionEvent.ACTION_UP)
		{
			touchPending = false;
		}

    // Always consumes the event so that later move and up events keep arriving.
    return true;
    }
}
