/*
 * Builds a code-only product store screen: a top bar with a hidden back button, a centered title
 * and a close button, above a list whose rows hold one product card, or two when the display is
 * wider than tall. ProductAdapter loads the product list from PaymentAPI once, when it is
 * constructed, and builds fresh card views on every getView call, recording each card in
 * itemViews. ExpandAnimator is a worker thread that moves a card's layout height up or down in
 * steps of one 25th, sending each step to handler as a message. ItemTag carries per-card state
 * between the adapter and the animator. A configuration change recounts the columns and rebuilds
 * the rows.
 */
package com.talvetro.gamecenter.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TableRow;
import android.widget.TextView;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.payment.PayableProduct;
import com.talvetro.gamecenter.payment.PaymentAPI;
import com.talvetro.gamecenter.resource.Item;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.util.ParamsCipher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SkynetProductActivity extends Activity {
	/**
	 * Id of the top bar; the list's BELOW rule points at it.
	 */
	private static final int TOP_LAYOUT_ID = 800;
	/**
	 * The buy id is the target of the LEFT_OF and BELOW rules inside each card, so it must not
	 * change independently of them.
	 */
	private static final int BUY_BUTTON_ID = 2048 + 1;
	private static final int CLOSE_BUTTON_ID = 2048 + 2;

	private static final int DESC_ID = 2051;
	private static final int ICON_ID = 2052;
	/**
	 * Every card container gets this same id, so it repeats across rows.
	 */
	private static final int ITEM_LAYOUT_ID = 2053;

	private static final String TAG = "SkynetProductActivity";
	/**
	 * Static, so one loader is shared by every instance of this activity.
	 */
	private static ImageLoader IMAGE_LOADER = new ImageLoader();

	private final String[] tabNames = { "激活类", "消费类", "订阅类" };

	private RelativeLayout rootLayout;

	List<Item> products;
	private PaymentAPI paymentApi;
	private float density;
	/**
	 * 2 in landscape and 1 otherwise, from getScreenOrientation; getCount divides by it and
	 * getView branches on it.
	 */
	int columnCount;
	private ListView listView;
	private ProductAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener = new ProductItemClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before the adapter is created, because getCount divides by columnCount.
		columnCount = getScreenOrientation();
		paymentApi = PaymentAPI.getInstance(this);
		density = DebugConfig.getDensity(this);

		RelativeLayout view = new RelativeLayout(this);
		view.setBackgroundColor(Color.WHITE);
		rootLayout = view;

		setContentView(rootLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// buildViewHierarchy assigns listView, so it has to run before setAdapter below.
		buildViewHierarchy(rootLayout);
		// The adapter constructor reads paymentApi, which is set above.
		adapter = new ProductAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

	}

	interface HeightCallback {
		public void onHeightMeasured(int height);
	}

	/**
	 * The runnable is queued on the view rather than run at once, so the measurement happens after
	 * createItemView has returned.
	 */
	private void getViewHeight(View view, HeightCallback callback) {
		view.post(new ProductHeightRunnable(this, callback, view));
	}

	private void buildViewHierarchy(RelativeLayout parent) {
		initTop(parent);
		ListView listView = new ListView(this);
		listView.setCacheColorHint(0x00000000);
		listView.setBackgroundColor(0xf6f6f6f6);
		// An empty drawable as selector stops a tapped row from being highlighted as a whole.
		listView.setSelector(getNullDrawable());
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Keeps the list under the top bar; this depends on initTop having set TOP_LAYOUT_ID.
		relParams.addRule(RelativeLayout.BELOW, TOP_LAYOUT_ID);

		this.listView = listView;
		parent.addView(listView, relParams);
	}

	private Drawable getNullDrawable() {
		return new EmptyDrawable(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The cached cards are dropped and the data is refreshed, so getView rebuilds every row
		// with the new column count.
		columnCount = getScreenOrientation();
		itemViews.clear();
		adapter.notifyDataSetChanged();
		super.onConfigurationChanged(newConfig);
	}

	private void initTop(RelativeLayout layout) {
		DGCInternal dgcInternal = DGCInternal.getInstance(this);
		float density = this.density;
		FrameLayout topLayout = new FrameLayout(this);
		Drawable topBackground = dgcInternal
				.getDrawable("dgc_bg_top_bar.9.png");
		topLayout.setBackgroundDrawable(topBackground);
		topLayout.setId(TOP_LAYOUT_ID);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addView(topLayout, params);

		RelativeLayout titleLayout = new RelativeLayout(this);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		topLayout.addView(titleLayout, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TabTextView back = new TabTextView(this);

		back.setTextColor(Color.WHITE);
		back.setTextSize(16);
		back.setGravity(Gravity.CENTER);
		back.setText(DGCInternal.getInstance().getString("BACK"));
		// The back button is built and styled but hidden with GONE, so it takes no space.
		back.setVisibility(View.GONE);
		back.setPadding((int) (density * 10), 0, 0, (int) (density * 3));
		Drawable backNormal = dgcInternal
				.getDrawable("dgc_btn_mainback01.png");
		Drawable backFocus = dgcInternal
				.getDrawable("dgc_btn_mainback02.png");
		back.setDrawables(backNormal, backFocus);
		RelativeLayout.LayoutParams backLayout = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backLayout.topMargin = (int) (8 * density);
		backLayout.leftMargin = (int) (density * 10);

		backLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleLayout.addView(back, backLayout);

		TextView title = new TextView(this);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		title.setGravity(Gravity.CENTER);
		title.setSingleLine();
		title.setText("商城");
		title.setEllipsize(TextUtils.TruncateAt.END);

		LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = (int) (4 * density);
		// 120dp side margins leave room for the back and close buttons; a longer title is cut with
		// an ellipsis.
		titleParams.leftMargin = (int) (120 * density);
		titleParams.rightMargin = (int) (120 * density);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(title, titleParams);

		ImageView close = new ImageView(this);
		close.setId(CLOSE_BUTTON_ID);
		// The close button shares clickListener with the cards and buy buttons; each is given its
		// own id or tag in this class.
		close.setOnClickListener(clickListener);
		Drawable closeDrawable = dgcInternal
				.getDrawable("dgc_btn_close.png");
		close.setBackgroundDrawable(closeDrawable);

		LayoutParams closeLayout = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleLayout.addView(close, closeLayout);
	}

	@Override
	protected void onResume() {
		// Rebuilding on resume re-reads ownership through toPayableProduct, so the buy buttons
		// reflect the current state.
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * Each adapter position is a row of columnCount products, not a single product.
	 */
	final class ProductAdapter extends BaseAdapter {
		LinearLayout currentRow;

		public ProductAdapter() {
			// Each construction replaces the activity's products list with a new one.
			products = new ArrayList<Item>();
			
			boolean isMonthPackage=false;
			List<Item> tmpItems = paymentApi.productsList();
			// With a null or empty list, products stays empty and getCount returns 0.
			if (tmpItems!=null && tmpItems.size()>0) {
				// Only the first item's params is read: it is decrypted with ParamsCipher and
				// parsed as JSON.
				String productParam=tmpItems.get(0).params;
				if(productParam!=null){
					// Only JSONException is caught; if the decrypted text isn't valid JSON,
					// isMonthPackage stays false and every item is kept.
					try {
						ParamsCipher cipher = new ParamsCipher("skynet_p");
						String dc = cipher.decrypt(productParam.trim());
						JSONObject param_p = new JSONObject(dc);
						// optBoolean gives false when the key is missing, so the first item is
						// then kept.
						isMonthPackage =param_p.optBoolean("is_active");
					} catch (JSONException e) {
					}
				}
				
				int length = tmpItems.size();
				for (int i = 0; i < length; i++) {
					// When the flag is set, index 0 is skipped; for example, 4 items give 3
					// products.
					if(i==0&&isMonthPackage){
						continue;
					}
					
					products.add(tmpItems.get(i));
				}
			}
		}

		@Override
		public final int getCount() {
			// Ceiling division: 5 products give 3 rows with 2 columns, or 5 rows with 1 column.
			return products.size() % columnCount == 0 ? products.size()
					/ columnCount : products.size() / columnCount + 1;
		}

		@Override
		public final Object getItem(int position) {
			// Takes a product index, not a row index; createItemView calls it with product
			// indices.
			return products.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {

			// convertView is ignored, so every call builds a new row and rows are never recycled.
			currentRow = new LinearLayout(SkynetProductActivity.this);

			TableRow row = new TableRow(SkynetProductActivity.this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			currentRow.addView(row, lp);

			if (columnCount == 2) {

				// Row p shows products 2p and 2p+1; for example, row 2 shows 4 and 5. With an odd
				// count, the second slot of the last row is an empty container that still takes
				// half the width.
				row.addView(createItemView(position * 2));

				View view = new View(SkynetProductActivity.this);
				view.setBackgroundColor(0xDEDEDEDE);
				// The two int arguments are width 1 px and height MATCH_PARENT, which gives a thin
				// full-height divider between the columns.
				row.addView(view, 1, ViewGroup.LayoutParams.MATCH_PARENT);

				row.addView(createItemView(position * 2 + 1));
			} else {
				row.addView(createItemView(position));
			}

			return currentRow;
		}

		private LinearLayout createItemView(int position) {
			DGCInternal dgcInternal = DGCInternal.getInstance();
			LinearLayout container = new LinearLayout(SkynetProductActivity.this);
			container.setOrientation(LinearLayout.VERTICAL);
			container.setId(ITEM_LAYOUT_ID);

			RelativeLayout main = new RelativeLayout(SkynetProductActivity.this);
			container.addView(main, new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			TableRow.LayoutParams containerParams = new TableRow.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// A weight of 1 on both cards splits the row evenly.
			containerParams.weight = 1;
			containerParams.setMargins(0, (int) (20 * density), 0,
					(int) (20 * density));
			container.setLayoutParams(containerParams);

			// For an index past the end, the bare container is returned with no content, tag or
			// click listener.
			if (position < products.size()) {
				// The position, the params and the container go to RowHeightCallback once the
				// posted measurement runs.
				getViewHeight(container, new RowHeightCallback(this, position,
						containerParams, container));

				// ExpandAnimator reads this tag back through view.getTag() to get cached heights
				// and its own reference.
				ItemTag itemTag = new ItemTag();
				itemTag.position = position;
				container.setTag(itemTag);
				container.setOnClickListener(clickListener);

				Item item = (Item) getItem(position);
				PayableProduct product = PaymentAPI.toPayableProduct(item);

				// Only product types 0 and 2 can count as owned; for any other type the buy button
				// always shows.
				boolean isOwned = (item.product.type == 0 || item.product.type == 2)
						&& product.isOwned;

				ImageView icon = new ImageView(SkynetProductActivity.this);
				icon.setId(ICON_ID);
				Drawable iconDrawable = IMAGE_LOADER.getDrawable(product.icon,
						new ImageDrawableCallback(this, icon));
				// When IMAGE_LOADER returns null, the default icon is shown; the callback is
				// handed the icon view.
				icon.setImageDrawable(iconDrawable == null ? dgcInternal
						.getDrawable("dgc_item_default_icon.png")
						: iconDrawable);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						(int) (90 * density), (int) (90 * density));
				params.leftMargin = (int) (10 * density);
				main.addView(icon, params);

				StateButton buyButton = new StateButton(SkynetProductActivity.this);
				buyButton.setText("购买");
				// Text shrinks only when the density is below 1; for example, 0.75 gives size 15.
				if (density < 1) {
					buyButton.setTextSize(20 * density);
				}
				buyButton.setTextColor(0xFFFFFFFF);
				buyButton.setId(BUY_BUTTON_ID);
				buyButton.setDrawables(
						dgcInternal.getDrawable("chat_button_bg_green2.9.png"),
						dgcInternal
								.getDrawable("chat_button_bg_green_selected2.9.png"));
				buyButton.setOnClickListener(clickListener);
				// The buy button's tag is the Item itself, unlike the container's ItemTag.
				buyButton.setTag(item);
				params = new RelativeLayout.LayoutParams((int) (75 * density),
						(int) (55 * density));
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.ALIGN_TOP, ICON_ID);
				params.setMargins(0, (int) (5 * density), (int) (10 * density),
						0);
				main.addView(buyButton, params);
				// INVISIBLE rather than GONE keeps the button's space, so the title box's LEFT_OF
				// rule and the description's BELOW rule still land in the same place.
				if (isOwned) {
					buyButton.setVisibility(View.INVISIBLE);
				} else {
					buyButton.setVisibility(View.VISIBLE);
				}

				LinearLayout titleBox = new LinearLayout(SkynetProductActivity.this);
				titleBox.setId(34822);
				titleBox.setOrientation(LinearLayout.VERTICAL);
				params = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.leftMargin = (int) (10 * density);

				params.addRule(RelativeLayout.ALIGN_TOP, ICON_ID);
				params.addRule(RelativeLayout.RIGHT_OF, ICON_ID);
				params.addRule(RelativeLayout.LEFT_OF, BUY_BUTTON_ID);

				main.addView(titleBox, params);
				
				
				TextView name = new TextView(SkynetProductActivity.this);
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				// The name stays black and the appended suffix turns red; the two spans meet at
				// product.name.length().
				if (isOwned) {
					ssb.append(product.name + "  (已购买)");
					ssb.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
							product.name.length(),
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					ssb.setSpan(new ForegroundColorSpan(Color.RED),
							product.name.length(), ssb.length(),
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					name.setText(ssb);
				} else {
					name.setText(product.name);
				}

				name.setTextColor(Color.BLACK);
				name.setSingleLine();

				titleBox.addView(name, LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);

				TextView price = new TextView(SkynetProductActivity.this);
				price.setText("￥" + product.price);
				price.setTextColor(0xFF009900);
				titleBox.addView(price);

				TextView desc = new TextView(SkynetProductActivity.this);
				desc.setTag(Boolean.valueOf(false));
				desc.setText(item.product.description);
				desc.setId(DESC_ID);
				desc.setSingleLine(true);
				desc.setMaxLines(1);
				desc.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				desc.setTextColor(0xFF999999);
				params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins((int) (10 * density), (int) (0 * density),
						(int) (10 * density), 0);
				// The description sits under the buy button and to the right of the icon, limited
				// to one ellipsized line.
				params.addRule(RelativeLayout.BELOW, BUY_BUTTON_ID);
				params.addRule(RelativeLayout.RIGHT_OF, ICON_ID);
				main.addView(desc, params);
				// Registers the card by product index; the map is cleared on configuration change
				// and on destroy.
				itemViews.put(position, container);
			}

			return container;
		}
	}

	/**
	 * HeightUpdate carries the view, its changed layout params and its label to handler as msg.obj
	 * of message 21862.
	 */
	final class HeightUpdate {
		TextView label;
		ViewGroup.LayoutParams params;
		View view;
	}

	/**
	 * Worker thread for one card: state 1 grows the height, state 0 shrinks it, and any other
	 * value ends the thread. After a direction finishes, the thread waits until wakeUp notifies
	 * it.
	 */
	final class ExpandAnimator extends Thread {
		private float currentHeight, targetHeight, step;
		private TextView label;
		private View view;

		public int state = -1;
		public boolean running = true;
		/**
		 * Works as a not-yet-started flag: it goes false on the first wakeUp and is never set
		 * back.
		 */
		public boolean paused = true;

		public ExpandAnimator(View view, TextView label) {
			this.view = view;
			this.label = label;
		}

		// starts the thread on first call, wakes it up afterwards
		public final synchronized void wakeUp() {
			try {
				if (paused) {
					paused = false;
					// A Thread can be started only once, so start runs on the first call and later
					// calls notify the waiting thread instead.
					start();
				} else {
					notify();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private synchronized void pause() throws InterruptedException {
			// wait needs this object's monitor, hence synchronized; it returns when wakeUp calls
			// notify.
			wait();
		}

		@Override
		public final void run() {
			while (running) {
				ItemTag tag = (ItemTag) view.getTag();

				switch (state) {
				case 0: /* 收缩 */
					try {
						currentHeight = tag.targetHeight;
						targetHeight = tag.startHeight;
						// Each step is one 25th of the distance; for example, from 160 down to 100
						// gives a step of 2.4.
						step = (currentHeight - targetHeight) / 25;

						float h = view.getHeight();

						while (h > targetHeight && state == 0) {
							ViewGroup.LayoutParams lp = view.getLayoutParams();
							// lp.height is an int, so each step truncates; 160 - 2.4 becomes 157.
							lp.height = (int) (lp.height - step);

							Message msg = handler
									.obtainMessage(21862);
							HeightUpdate heightUpdate = new HeightUpdate();
							heightUpdate.view = view;
							heightUpdate.params = lp;
							heightUpdate.label = label;

							msg.obj = heightUpdate;

							// Each step sends a fresh HeightUpdate and then sleeps 10 ms, so 25
							// steps take at least about 250 ms.
							handler.sendMessage(msg);
							h = lp.height;
							Thread.sleep(10);
						}

						// When shrinking ends, message 21863 is sent carrying only the label.
						Message msg = handler
								.obtainMessage(21863);
						msg.obj = label;
						handler.sendMessage(msg);

						// Pauses only if state is unchanged; a state switched during the loop runs
						// at once on the next pass.
						if (state == 0) {
							pause();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1: /* 展开 */
					try {
						float textHeight = measureTextHeight(label);

						// Heights are measured on the first expansion only and cached in the tag.
						// targetHeight holds the expanded height and startHeight holds the
						// collapsed one.
						if (tag.targetHeight != -1 && tag.startHeight != -1) {
							currentHeight = tag.targetHeight;
							targetHeight = tag.startHeight;
						} else {
							// The expanded height is the current height plus the extra text
							// height; for example, 150 + 40 gives 190.
							currentHeight = textHeight + view.getHeight();
							targetHeight = view.getHeight();
							tag.startHeight = targetHeight;
							tag.targetHeight = currentHeight;
							view.setTag(tag);
						}

						step = (currentHeight - targetHeight) / 25;

						float h = view.getHeight();
						// Unlike shrinking, one HeightUpdate is reused for every message of this
						// loop, and its label is not set.
						HeightUpdate heightUpdate = new HeightUpdate();

						while (h < currentHeight && state == 1) {
							ViewGroup.LayoutParams lp = view.getLayoutParams();
							lp.height = (int) (lp.height + step);

							// Lifts a value that starts below the collapsed height up to it; for
							// example, MATCH_PARENT (-1) plus a step of 1.6 gives 0, which is
							// clamped to 150.
							if (lp.height < targetHeight) {
								lp.height = (int) targetHeight;
							}

							Message msg = handler
									.obtainMessage(21862);

							heightUpdate.view = view;
							heightUpdate.params = lp;
							msg.obj = heightUpdate;
							handler.sendMessage(msg);
							h = lp.height;
							Thread.sleep(10);
						}

						if (state == 1) {
							pause();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					// Any state other than 0 or 1 clears the tag's animator reference and ends the
					// thread.
					tag.animator = null;
					return;
				}

				// Thread.run does nothing here, because no Runnable was given; the loop then
				// re-reads state.
				super.run();
			}
		}

		/**
		 * Estimates the extra height needed to show all the text. For example, text 450 px wide in
		 * a 200 px view gives 1 + 2 = 3 lines, so the result is twice the label's current height;
		 * text that fits gives 0.
		 */
		private final float measureTextHeight(TextView label) {
			TextPaint paint = label.getPaint();
			CharSequence text = label.getText();
			float textLength = Layout.getDesiredWidth(text, paint);
			float viewWidth = label.getWidth();
			float width = 1;

			if (textLength / viewWidth > 1) {
				width += (int) (textLength / viewWidth);
			} else {
				width = 0;
			}

			// When width is 0, the result is negative and is returned as 0 below.
			float height = label.getHeight() * width - label.getHeight();
			if (height > 0) {
				return height;
			}

			return 0;
		}
	}

	/**
	 * A height of -1 means it hasn't been measured yet; animator holds this card's running thread,
	 * if any.
	 */
	final class ItemTag {
		ExpandAnimator animator = null;
		float targetHeight = -1;
		float startHeight = -1;
		int position;
	}

	/**
	 * Maps a product index to its card container.
	 */
	Map<Integer, View> itemViews = new ProductViewMap(this);

	private View.OnClickListener clickListener = new ProductClickListener(this);

	/**
	 * Receives messages 21862 and 21863 from ExpandAnimator.
	 */
	private Handler handler = new ProductLayoutHandler(this);

	/**
	 * Returns a column count rather than an orientation constant: 2 when the display is wider than
	 * tall, otherwise 1. For example, 1280x720 gives 2, and a square display gives 1.
	 */
	public int getScreenOrientation() {
		Display display = getWindowManager().getDefaultDisplay();
		int choice = display.getWidth() > display.getHeight() ? 2 : 1;
		return choice;
	}

	@Override
	protected void onDestroy() {
		// Drops the references to the card views.
		itemViews.clear();
		super.onDestroy();
	}
}
