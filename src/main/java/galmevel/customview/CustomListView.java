/*
 * Extends ListView with an optional height expansion, an edit-mode flag and a lazily created
 * ProgramLoader. expandSpec decides in onMeasure whether the list measures as tall as its content,
 * and getAdapter hides any header wrapper. initialize installs defaults and makes a new loader
 * linked to this view; getLoader triggers it on first use.
 */
package galmevel.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.AppSettings;
import unnamed.DefaultListAdapter;
import unnamed.ListItemClickListener;
import unnamed.ProgramLoader;

/**
 * 自定义列表组件
 * 
 */
public class CustomListView extends ListView{
	public static final int DISPLAY_ALL = 0;
	/**
	 * TOPLOAD shares the value 0 with DISPLAY_ALL.
	 */
	public static final int TOPLOAD = 0;
	public static final int BOTTOMLOAD = 1;
	/**
	 * 扩展状态说明，
	 * <pre>
	 * 0 WRAP_CONTENT方式。
	 * 其他 使用传入的高度规格。
	 * </pre>
	 * 
	 */
	public int expandSpec = -1;
	
	/**
	 * 编辑模式。
	 */
	private boolean editMode = false;
	/**
	 * 设置编辑模式。
	 */
	public void setEdit(boolean set){
		editMode = set;
	}
	
	/**
	 * 是否为编辑模式。
	 */
	public static boolean isEditMode(CustomListView listview){
		return listview.editMode;
	}

	/**
	 * 行点击监听。
	 */
	private OnItemClickListener itemClickListener = new ListItemClickListener(this);
	
	/**
	 * 自定义列表组件构造函数。
	 */
	public CustomListView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 自定义列表组件构造函数。
	 */
	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * 获取上下文。
	 */
	public static Context getContext(CustomListView listview){
		return listview.context;
	}

	/**
	 * 上下文。
	 */
	private Context context;
	
	/**
	 * 获取数据加载器，如果尚未初始化则进行初始化。
	 * 
	 * @return 数据加载器。
	 */
	public final ProgramLoader getLoader(){
		// The first call builds the loader using the stored context; later calls return that same
		// loader.
		if (loader == null)
			initialize(context);
		return loader;
	}
	
	/**
	 * 获取Header(如果有)包装的Adapater。
	 */
	@Override
	public ListAdapter getAdapter(){
		ListAdapter adapter = super.getAdapter();
		// Unwrapping means callers get the adapter they set even after headers were added, and
		// initialize's null check is made against that adapter too.
		if (adapter!=null && adapter instanceof HeaderViewListAdapter)//当添加了Header,这里会被HeaderViewListAdapter封装
			return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		return adapter;
	}
	
	/**
	 * 数据加载器。
	 */
	private ProgramLoader loader;
	
	/**
	 * Unlike getLoader(), this never creates the loader and returns null before initialize has
	 * run.
	 */
	public static ProgramLoader getLoader(CustomListView listview) {
		return listview.loader;
	}
	
	/**
	 * 设置扩展状态。
	 * 
	 * @param expandSpec 扩展状态说明同expandSpec
	 */
	public void setExpandSpec(int expandSpec){
		this.expandSpec = expandSpec;
	}
	
	/**
	 * 度量尺寸，根据不同的扩展规范进行度量说明。
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightSpec;
		// With 0, the height becomes AT_MOST 0x1FFFFFFF, the largest size a MeasureSpec holds, so
		// the list measures every row and reports its full height; the default of -1, or any other
		// value, keeps the parent's spec.
		if (this.expandSpec == 0)
			heightSpec = MeasureSpec.makeMeasureSpec(0x1FFFFFFF, MeasureSpec.AT_MOST);
		else 
			heightSpec = heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightSpec);
	}
	
	/**
	 * 初始化列表组件。
	 * <pre>
	 * 表现包括：
	 * 关闭滚动缓存。
	 * 没有适配器时指定适配器。
	 * 没有监听时设置监听。
	 * 指定加载器。
	 * </pre>
	 * 
	 * @param context 上下文。
	 */
	public final void initialize(Context context){
		this.setScrollingCacheEnabled(false);

		if (getAdapter() == null)
			this.setAdapter(new DefaultListAdapter(context));

		if (getOnItemClickListener() == null)
			this.setOnItemClickListener(itemClickListener);

		// Each call replaces any earlier loader with a new one.
		loader = new ProgramLoader();

		loader.setListView(this);
		loader.settings = AppSettings.getSettings();
	}
}
