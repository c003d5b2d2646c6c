package hmi.packages;

import hmi.mapctrls.HPMapControl;
import hmi.mapctrls.HPMapProjection;
import hmi.mapctrls.HPMapView;

/**
 * A view that shows the map view of the environment (HPMapWarperGL draws it with OpenGL).
 * The map view keeps the warper bound to it and asks it for a new frame through update.
 */
public interface HPMapWarper
{
	public int getDrawingMode();

	public boolean isCanMoving();

	public boolean isDisableEvents();

	public void setIsDisableEvents(boolean isDisableEvents);

	public HPMapBuffer getMapBuffer();

	public HPMapControl getMapControl();

	public HPMapProjection getMapProjection();

	public HPMapView getMapView();

	public void update(boolean isUpdateMap);

	public void clearUpdateEvent();

	public void destroyThread();

	public void bindMapView();

	public void unbindMapView();

	public void onPause();

	public void onResume();
}
