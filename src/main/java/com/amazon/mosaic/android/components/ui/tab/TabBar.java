/*
 * A horizontally scrolling tab strip component that builds one tab item per tab in its model's
 * inline data, keeps one selected index, and slides a coloured indicator under the chosen tab. The
 * constructor takes shared services from the component factory, fires lifecycle events, creates
 * the presenter and only then builds the view tree, because each tab added there gets the
 * presenter as its click listener. The selected index and the touch flag are shared state.
 * setSelectedItem turns touch off while the indicator animates, and the animation's end listener
 * turns it back on. Every fired event goes through eventProcess before reaching the wrapped event
 * target.
 */
package com.amazon.mosaic.android.components.ui.tab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.CommandOverrides;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.ui.infra.events.loggers.MetricEventLogger;
import com.amazon.mosaic.android.components.ui.shared.ViewRTLHelpersKt;
import com.amazon.mosaic.android.components.ui.tab.infra.TabBarPresenter;
import com.amazon.mosaic.android.components.ui.tab.views.TabItem;
import com.amazon.mosaic.android.components.ui.views.BorderedLayout;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventSubscriber;
import com.amazon.mosaic.common.lib.component.EventTarget;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.metrics.BasicMetric;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;
import com.amazon.mosaic.common.lib.parser.ParserInterface;
import com.amazon.sellermobile.models.pageframework.components.tab.Tab;
import com.amazon.sellermobile.models.pageframework.components.tab.TabComponent;
import com.amazon.sellermobile.models.pageframework.components.tab.response.TabComponentResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.JvmClassMappingKt;

public class TabBar
    extends HorizontalScrollView
    implements ComponentInterface<TabComponent>
{
  private static final String TAG = TabBar.class.getSimpleName();

  private static final String PARAM_SELECTED_INDEX = "selectedIndex";

  private static final String PARAM_DESELECTED_INDEX = "deSelectedIndex";

  private static final String EVENT_TAB_SELECTED = "tabSelected";

  private static final String ERROR_PREFIX = ":Error:";

  /**
   * Length in milliseconds of the indicator's slide and scale animation in setSelectedItem.
   */
  private static final long TRANSLATION_DURATION = 300L;

  private static final float STROKE_COEFF = 1.5f;

  private TabComponent mModel;

  /**
   * Index into tabs of the selected tab; -1 means no tab is selected.
   */
  private int mSelectedItem = -1;

  private List<TabItem> tabs;

  private int mTabFontColor;

  private int mTabActiveFontColor;

  private float mTabFontSz;

  private float mTabActiveFontSz;

  /**
   * False while the indicator animates; it makes onTouchEvent swallow touches and non-forced
   * selections get rejected.
   */
  private boolean mIsTouchEnabled;

  /**
   * Lets onLayout fire the two Rendered events only once.
   */
  private boolean mShouldLogEvents = true;

  private LinearLayout mScrollableItemGroup;

  private LinearLayout mTabContainer;

  private View selectionIndicator;

  /**
   * Set once the view tree is built; updateSelectionIndicators clears it after the first time it
   * sizes the indicator.
   */
  private boolean mShouldUpdateIndicator;

  private BorderedLayout mScrollableContainer;

  private EventTarget mEventTarget;

  private int mDefaultBorderWidth;

  private TabBarPresenter mPresenter;

  private MetricEventLogger mMetricEventLogger;

  private MetricLoggerInterface mMetrics;

  private ParserInterface mParser;

  private Logger log;

  // error codes
  private static final int EC_INDEX_OUT_OF_BOUND = 1;

  public TabBar( Context context, EventTargetInterface eventTarget, TabComponent model )
  {
    super( context );

    mMetrics = ComponentFactory.getInstance().getMetricLogger();
    mParser = ComponentFactory.getInstance().getObjectParser();
    log = ComponentFactory.getInstance().getLogger();

    // The event target must exist before the first fireEvent below, and so must mModel and the
    // metric logger, which eventProcess and getMetricTag read.
    this.mEventTarget = EventTarget.create( eventTarget );
    mModel = model;
    mMetricEventLogger = new MetricEventLogger();
    mMetricEventLogger.setPrefix( getMetricTag() + ":" );

    fireEvent( Event.createEvent( "WillCreate", this, getMetricParams() ) );

    // The presenter must be created before createViewTree, because addTab registers it as each
    // tab's click listener.
    mPresenter = TabBarPresenter.createFromTabComp( this );
    mIsTouchEnabled = true;

    fireEvent( Event.createEvent( "Created", this, getMetricParams() ) );

    createViewTree();
  }

  /**
   * Factory entry point. It reads the context and model from the data map by key and returns null
   * when no model is given, so no view is built.
   */
  public static ComponentInterface create( String comp, Map<String, Object> data, EventTargetInterface target )
  {
    Context context = (Context) data.get( "context" );
    TabComponent model = (TabComponent) data.get( "model" );

    return model != null
           ? new TabBar( context, target, model )
           : null;
  }

  /**
   * Reads the colours and sizes that setSelectedItem and updateSelectionIndicators reuse later. It
   * then makes a tab item for each deserialized tab, in response order.
   */
  private void createTabs()
  {
    final Resources res = getContext().getResources();
    final int height = res.getDimensionPixelSize( R.dimen.size_dimension_tab_height );

    final int padH = res.getDimensionPixelSize( R.dimen.size_padding_base );
    mTabFontColor = res.getColor( R.color.color_font_link );
    mTabActiveFontColor = res.getColor( R.color.color_font_active );
    mTabFontSz = res.getDimension( R.dimen.size_font_base );
    mTabActiveFontSz = res.getDimension( R.dimen.size_font_medium );

    TabComponentResponse deserializedModel = mParser.deserialize( mModel.getInlineData(), JvmClassMappingKt.getKotlinClass( TabComponentResponse.class ) );

    final List<Tab> models = deserializedModel.getTabs();
    // The default index is not range-checked here; updateSelectionIndicators and setSelectedItem
    // both guard against out-of-range values.
    mSelectedItem = deserializedModel.getDefaultSelectedIndex();

    if ( models != null )
    {
      int z = models.size();
      // tabs is only created when the response has a tab list, and addTab appends to it.
      tabs = new ArrayList<TabItem>( z );

      for ( int i = 0; i < z; i++ )
      {
        final TabItem item = addTab( models.get( i ) );
        // This works only after addTab, because adding the item to the LinearLayout gives it
        // default layout params whose height can then be set.
        item.getLayoutParams().height = height;
        item.setTextSize( TypedValue.COMPLEX_UNIT_PX, mTabFontSz );
        item.setTextColor( mTabFontColor );
        item.setPaddingRelative( padH, 0, padH, 0 );
        item.setLines( 1 );
        item.setSingleLine( true );
      }
    }
  }

  private void createViewTree()
  {
    FrameLayout.LayoutParams viewLp = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
    setLayoutParams( viewLp );
    // Stretches the content to the scroll view's width when the tabs together are narrower than
    // the screen.
    setFillViewport( true );

    // One WRAP_CONTENT params object is given to the bordered container, the vertical group and
    // the tab row alike.
    viewLp = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );

    Resources res = getContext().getResources();
    mDefaultBorderWidth = res.getDimensionPixelSize( R.dimen.size_border_width_base );

    mScrollableContainer = new BorderedLayout( getContext() );
    mScrollableContainer.setLayoutParams( viewLp );
    mScrollableContainer.setOrientation( LinearLayout.HORIZONTAL );
    mScrollableContainer.setBorderColor( res.getColor( R.color.color_border_base ) );
    mScrollableContainer.setBorderWidthBottom( mDefaultBorderWidth );
    mScrollableContainer.setBackgroundColor( res.getColor( R.color.color_background_base ) );

    mScrollableItemGroup = new LinearLayout( getContext() );
    mScrollableItemGroup.setOrientation( LinearLayout.VERTICAL );
    mScrollableItemGroup.setLayoutParams( viewLp );

    mTabContainer = new LinearLayout( getContext() );
    mTabContainer.setLayoutParams( viewLp );

    selectionIndicator = new View( getContext() );
    final int borderWidth = res.getDimensionPixelSize( R.dimen.size_border_tab_active );
    // The indicator starts as a square of the active border width. Its real width comes later,
    // from updateSelectionIndicators or from scaleX during selection.
    LinearLayout.LayoutParams indicatorLp = new LinearLayout.LayoutParams( borderWidth, borderWidth );
    selectionIndicator.setLayoutParams( indicatorLp );
    final int borderColor = res.getColor( R.color.color_border_tab_active );
    selectionIndicator.setBackgroundColor( borderColor );
    // A zero pivot makes scaleX stretch the indicator from its start edge, so translation and
    // scale together line it up with a tab.
    selectionIndicator.setPivotX( 0f );
    selectionIndicator.setPivotY( 0f );

    createTabs();

    // The vertical group places the tab row above the indicator, and the outer container draws the
    // bottom border under both.
    mScrollableItemGroup.addView( mTabContainer );
    mScrollableItemGroup.addView( selectionIndicator );
    mScrollableContainer.addView( mScrollableItemGroup );
    addView( mScrollableContainer );

    mShouldUpdateIndicator = true;
    if ( mModel != null )
    {
      String compStateToVisibilityString = mModel.getVisibility();
      // "gone" maps to GONE and "hidden" to INVISIBLE; any other value, null included, leaves the
      // bar VISIBLE.
      int viewstate = ( "gone".equals( compStateToVisibilityString ) )
                      ? View.GONE
                      : ( "hidden".equals( compStateToVisibilityString ) )
                        ? View.INVISIBLE
                        : View.VISIBLE;
      setVisibility( viewstate );
    }
  }

  /**
   * Adds the parameters the component definition sets for this event name, under "parameters". It
   * logs a metric only for non-error events that this bar created with logMetric set, then clears
   * the flag so the event is not logged twice.
   */
  private void eventProcess( Event event )
  {
    //Add params to event if any
    if ( getComponentDef() != null )
    {
      Map<String, Map<String, Object>> eventParams = getComponentDef().getEventParams();
      if ( eventParams != null )
      {
        Map<String, Object> eventParamsForEvent = eventParams.get( event.getName() );

        if ( eventParamsForEvent != null )
        {
          event.setProperty( "parameters", eventParamsForEvent );
        }
      }
    }
    Boolean logMetric = (Boolean) event.getProperty( "logMetric" );

    if ( ( logMetric != null ) && logMetric && ( event.getTarget() == this ) && !"error".equals( event.getName() ) )
    {
      mMetricEventLogger.logMetricEvent( event );
      event.setProperty( "logMetric", false );
    }
  }

  public boolean addEventSubscriber( EventSubscriber subscriber, String type )
  {
    return mEventTarget.addEventSubscriber( subscriber, type );
  }

  public boolean addEventSubscriber( EventSubscriber subscriber, String type, boolean isCapture )
  {
    return mEventTarget.addEventSubscriber( subscriber, type, isCapture );
  }

  /**
   * The item's id is the list size at insertion time. After removeTab, ids are not renumbered:
   * removing index 1 of three leaves ids 0 and 2 at indices 0 and 1. indexOfTabItem looks up
   * positions in the list, not ids.
   */
  public TabItem addTab( Tab tabModel )
  {
    final TabItem item = TabItem.create( tabModel, getContext() );
    item.setBackgroundColor( Color.TRANSPARENT );
    item.setOnClickListener( mPresenter );
    item.setId( tabs.size() );
    tabs.add( item );
    mTabContainer.addView( item );

    return item;
  }

  public boolean canExecuteCommand( Command commandObject )
  {
    return mPresenter.canExecuteCommand( commandObject );
  }

  public boolean executeCommand( Command command )
  {
    // Command overrides are applied before the presenter sees the command.
    Command commandObject = CommandOverrides.overrideForCommand( command );

    return mPresenter.startExecutingCommand( commandObject );
  }

  public void fireEvent( Event event )
  {
    eventProcess( event );
    mEventTarget.fireEvent( event );
  }

  public TabComponent getComponentDef()
  {
    return mModel;
  }

  public int getComponentHeight()
  {
    // Taken from the tab height resource, not measured from the view.
    return getContext().getResources().getDimensionPixelSize( R.dimen.size_dimension_tab_height );
  }

  public String getComponentId()
  {
    return mModel.getComponentId();
  }

  public String getComponentType()
  {
    return mModel.getClass().getSimpleName();
  }

  public float getComponentWidth()
  {
    return 0f;
  }

  public HashMap<String, Object> getChildren()
  {
    return null;
  }

  public Object getChildObject( String arg0 )
  {
    return null;
  }

  public Map<String, Object> getMetricParams()
  {
    // A new map is built on each call, so every event gets its own timestamp. logMetric TRUE asks
    // eventProcess to log it.
    HashMap<String, Object> ret = new HashMap<String, Object>();

    ret.put( "logMetric", Boolean.TRUE );
    ret.put( "timeStamp", System.currentTimeMillis() );

    return ret;
  }

  public String getMetricTag()
  {
    // Falls back to the component id when the model has no metric tag. The result prefixes metric
    // and error names.
    return mModel.getMetricTag() != null
           ? mModel.getMetricTag()
           : mModel.getComponentId();
  }

  public int getSelectedItem()
  {
    return mSelectedItem;
  }

  public EventTargetInterface getTargetParent()
  {
    return mEventTarget.getTargetParent();
  }

  public int indexOfTabItem( TabItem item )
  {
    return tabs.indexOf( item );
  }

  @Override
  public void onLayout( boolean changed, int l, int t, int r, int b )
  {
    super.onLayout( changed, l, t, r, b );

    // once this view is on layout, adjust indicator
    if ( changed )
    {
      updateSelectionIndicators();

      if ( mShouldLogEvents )
      {
        fireEvent( Event.createEvent( "Rendered:Critical", this, getMetricParams() ) );
        fireEvent( Event.createEvent( "Rendered:Complete", this, getMetricParams() ) );
        mShouldLogEvents = false;
      }
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent( MotionEvent ev )
  {
    // Prevent scrolling in the HorizontalScrollView
    if ( mIsTouchEnabled )
    {
      return super.onTouchEvent( ev );
    }
    return true;
  }

  public void postEvent( Event event )
  {
    mEventTarget.postEvent( event );
  }

  public boolean removeEventSubscriber( EventSubscriber subscriber )
  {
    return mEventTarget.removeEventSubscriber( subscriber );
  }

  public boolean removeEventSubscriber( EventSubscriber subscriber, String type )
  {
    return mEventTarget.removeEventSubscriber( subscriber, type );
  }

  /**
   * Indices outside the list are ignored.
   */
  public void removeTab( int index )
  {
    if ( ( index < 0 ) || ( index >= tabs.size() ) )
    {
      return;
    }

    TabItem removed = tabs.remove( index );
    mTabContainer.removeView( removed );

    // mSelectedItem is reset to -1 first so setSelectedItem(0) does not reject index 0 as the
    // current selection and does not try to deselect the shifted tab. If the list is now empty, or
    // an animation is running, that call is rejected and nothing stays selected.
    if ( index == mSelectedItem )
    {
      mSelectedItem = -1;
      setSelectedItem( 0 );
    }
    else if ( index < mSelectedItem )
    {
      // Keeps the same tab selected after the shift. For example, with selection 2, removing index
      // 0 makes the selection 1.
      mSelectedItem--;
    }
  }

  /**
   * Removes only the first tab whose model equals the given one, using Objects.equals, so a null
   * model matches a tab with a null model.
   */
  public void removeTab( Tab model )
  {
    for ( int i = 0; i < tabs.size(); i++ )
    {
      if ( Objects.equals( tabs.get( i ).getModel(), model ) )
      {
        removeTab( i );
        return;
      }
    }
  }

  /**
   * Does nothing for a null command. Otherwise it passes the command's parameters to the metric
   * logger.
   */
  public void resetInitialEventTimerIfNeeded( Command command )
  {
    if ( command != null && mMetricEventLogger != null )
    {
      mMetricEventLogger.resetInitialEventTimerIfNeeded( command.getParameters() );
    }
  }

  public void setComponentDef( TabComponent model )
  {
    mModel = model;
  }

  public void setComponentViewSize( Rect size )
  {
    layout( size.left, size.top, size.right, size.bottom );
  }

  public void setSelectedItem( int index )
  {
    setSelectedItem( index, false );
  }

  /**
   * force skips only the touch check. Same-index and out-of-range requests are still rejected.
   */
  public void setSelectedItem( int index, boolean force )
  {
    // ignore all touches while animation is not finished
    if ( ( !force && !mIsTouchEnabled ) || ( index == mSelectedItem ) || ( index < 0 ) || ( index >= tabs.size() ) )
    {
      try
      {
        String errorString = getMetricTag() + ERROR_PREFIX + EC_INDEX_OUT_OF_BOUND;
        BasicMetric event = new BasicMetric( errorString, 1 );
        mMetrics.record( event );
      }
      catch ( Exception e )
      {
        // if something goes wrong logging the metric, we don't want to crash the app.
        log.e( TAG, "Logging a metric would've crashed the app, this is definitely" + "dangerous and should be looked into", e );
      }

      return;
    }

    // Touch is disabled until the indicator animation ends. Further non-forced selections are
    // rejected until then.
    mIsTouchEnabled = false;

    int oldIndex = -1;

    // oldIndex stays -1 when nothing valid was selected, and that -1 is reported as the deselected
    // index.
    if ( ( mSelectedItem >= 0 ) && ( mSelectedItem < tabs.size() ) )
    {
      TabItem item = tabs.get( getSelectedItem() );
      item.setSelected( false );
      item.setTextSize( TypedValue.COMPLEX_UNIT_PX, mTabFontSz );
      item.setTextColor( mTabFontColor );
      oldIndex = mSelectedItem;
    }

    TabItem newItem = tabs.get( index );
    newItem.setSelected( true );
    mSelectedItem = index;
    newItem.setTextSize( TypedValue.COMPLEX_UNIT_PX, mTabActiveFontSz );
    newItem.setTextColor( mTabActiveFontColor );

    // In RTL the start position is offset by the tab row width. For example, a start of 450 in a
    // 600-pixel row gives -150.
    float newX = ViewRTLHelpersKt.isRtl( this )
                 ? newItem.getStart() - mTabContainer.getWidth()
                 : newItem.getStart();

    // The scale is relative to the indicator's laid-out width. A 200-pixel tab over a 100-pixel
    // indicator gives 2.0.
    float detinationScale = (float) newItem.getWidth() / selectionIndicator.getWidth();

    selectionIndicator.animate().translationX( newX ).scaleX( detinationScale ).setDuration( TRANSLATION_DURATION ).setInterpolator( new LinearOutSlowInInterpolator() )
        .setListener( new AnimatorListenerAdapter()
        {
          public void onAnimationEnd( Animator animation )
          {
            mIsTouchEnabled = true;
          }
        } );

    Map<String, Object> args = new HashMap<String, Object>();
    args.put( PARAM_DESELECTED_INDEX, oldIndex );
    args.put( PARAM_SELECTED_INDEX, mSelectedItem );

    // The tab's own event properties are copied into a new map under "parameters", alongside the
    // two indices.
    Map<String, Object> tabSelectedevenParams = newItem.getModel().getEventProperties();

    if ( tabSelectedevenParams != null )
    {
      args.put( "parameters", new HashMap<String, Object>( tabSelectedevenParams ) );
    }

    fireEvent( Event.createEvent( EVENT_TAB_SELECTED, this, args ) );
  }

  public void setTargetParent( EventTargetInterface target )
  {
    mEventTarget.setTargetParent( target );
  }

  /**
   * Restyles the selected tab on every changed layout. It sizes and places the indicator only on
   * the first call that has a valid selection.
   */
  public void updateSelectionIndicators()
  {
    if ( ( tabs == null ) || ( getSelectedItem() < 0 ) || ( getSelectedItem() >= tabs.size() ) )
    {
      return;
    }

    TabItem selectedTab = tabs.get( getSelectedItem() );
    selectedTab.setSelected( true );
    selectedTab.setTextSize( TypedValue.COMPLEX_UNIT_PX, mTabActiveFontSz );
    selectedTab.setTextColor( mTabActiveFontColor );

    if ( mShouldUpdateIndicator )
    {
      mShouldUpdateIndicator = false;

      // indicator size
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( selectedTab.getWidth(),
          selectionIndicator.getHeight() );
      selectionIndicator.setLayoutParams( params );

      // indicator offset
      selectionIndicator.setX( selectedTab.getStart() );
    }
  }
}
