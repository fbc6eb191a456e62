/*
 * Singleton facade for in-game items. On construction it reads the bundled product list text, then
 * builds the item list from a serialized copy in the app's private files, falling back to parsing
 * the bundled text. Counts from the bundled text are always zeroed, and items saved for another
 * user lose their counts. Queries such as isProductOwned and getProductCount convert items to
 * PayableProduct on every call. Purchases, redemptions, charge views and balances are forwarded to
 * DGCInternal, while results go to the single PaymentDelegate, often through Runnables posted to
 * the main thread.
 */
package com.talvetro.gamecenter.payment;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.resource.Item;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.gc.parser.ProductListParser;
import com.talvetro.lib.util.ParamsCipher;
import com.talvetro.lib.util.SerializeUtil;
import com.talvetro.lib.util.OrderIdUtil;
import com.talvetro.lib.internal.AssetReader;
import com.talvetro.lib.internal.HttpClient2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 道具购买（支付）模块API
 */
public class PaymentAPI {
	/** 购买状态—正常 */
	public static final int PAYMENT_STATUS_OK = 1;
	/** 购买状态—超出每日限额 */
	public static final int PAYMENT_STATUS_DAILY_LIMIT = 2;
	/** 购买状态—超出每月限额 */
	public static final int PAYMENT_STATUS_MONTHLY_LIMIT = 3;

	/**
	 * Item list shared with the consume callback, which reorders it; it stays null, or cleared,
	 * when the bundled file is empty, and it is replaced on each load.
	 */
	List<Item> items;
	private static PaymentAPI instance;
	/**
	 * Single listener for all results; each call site here checks it for null first, so results
	 * are dropped while it is unset.
	 */
	PaymentDelegate delegate;
	private static final String TAG = "PaymentAPI";

	public static final String LOCAL_FILE_NAME = "products";
	/**
	 * Raw text of the bundled products.txt; an empty value makes loadProducts skip loading
	 * entirely.
	 */
	private String productsFileContent;
	private Context context;

	private PaymentAPI(final Context context) {
		this.context = context;
		// The bundled text must be read before loadProducts, which compares and parses it.
		productsFileContent = new AssetReader(context).readText("products.txt");
		loadProducts(context);
	}

	private void loadProducts(final Context context) {
		// The list is cleared in place, so a caller still holding the list from productsList sees
		// it emptied even though items is reassigned below.
		if (items != null && items.size() != 0) {
			items.clear();
		}

		if (!productsFileContent.equals("")) {
			items = new ArrayList<Item>();

			try {
				// The saved copy is preferred; a missing file, or an empty or null result, goes to
				// the IOException path, which parses the bundled text instead.
				items = (ArrayList<Item>) SerializeUtil.readObject(context.openFileInput(LOCAL_FILE_NAME));

				if (items == null || items.size() == 0) {
					throw new IOException("products stored in package dir can not be recognized");
				}

				// Each saved item records the user id it belongs to in myId; items without one
				// keep their count.
				String itemsId = DGCInternal.getInstance(context).getUserId();

				boolean isAllItemsGot = true;
				for (Item item : items) {
					// myId 与当前不一致时把数量置0
					if (item.myId != null && !item.myId.equals(itemsId)) {
						item.itemCount = 0;
						isAllItemsGot = false;
					}
				}

				// The warning is posted once per load, however many items were reset.
				if (!isAllItemsGot) {
					DGCInternal.getInstance(context).postToMain(new PaymentAPI$1(this, context));
				}

				try {
					// Merges in bundled products that are missing from the saved copy, matched by
					// identifier. For example, with saved A(3) and B(1) and bundled A, B and C(5),
					// C is added with count 0, the warning is posted because C declared 5, and the
					// file is rewritten.
					ArrayList<Item> itemsInFile = (ArrayList<Item>) new ProductListParser(productsFileContent).parse();

					boolean isAllOwnedZero = true;
					boolean isNewFound = false;
					for (Item t : itemsInFile) {
						if (t.itemCount > 0) {
							isAllOwnedZero = false;
						}

						t.itemCount = 0;

						if (!containsItem(t, items)) {
							isNewFound = true;
							if (DebugConfig.DEBUG) {
								Log.i(TAG, "found new product " + t.product.identifier);
							}
							items.add(t);
						}
					}

					if (!isAllOwnedZero) {
						DGCInternal.getInstance(context).postToMain(new PaymentAPI$2(this, context));
					}

					// Rewrites the saved copy only when something was added, using the context
					// held by DGCInternal rather than the argument.
					if (isNewFound) {
						try {
							SerializeUtil.writeObject(DGCInternal.getInstance().getContext().openFileOutput(LOCAL_FILE_NAME, Context.MODE_PRIVATE), items);
						} catch (IOException e) {
							if (DebugConfig.DEBUG) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					// A parse failure here leaves items as they were loaded from the saved copy.
					Log.e(TAG, "parse products from assets file error when check new items");
					if (DebugConfig.DEBUG) {
						e.printStackTrace();
					}
				}
			} catch (IOException e) {
				if (DebugConfig.DEBUG) {
					e.printStackTrace();
				}

				// try to read from assets
				try {
					// Fallback: the bundled items become the list with every count zeroed, and
					// nothing is written back to the private file on this path.
					items = (ArrayList<Item>) new ProductListParser(productsFileContent).parse();
					boolean isAllOwnedZero = true;
					for (Item t : items) {
						if (t.itemCount > 0) {
							isAllOwnedZero = false;
						}
						// 读取本地文件将道具数量置0.
						t.itemCount = 0;
					}

					if (!isAllOwnedZero) {
						DGCInternal.getInstance(context).postToMain(new PaymentAPI$3(this, context));
					}
				} catch (Exception e1) {
					if (DebugConfig.DEBUG) {
						e1.printStackTrace();
					}
					Log.e(TAG, "parse products from assets file error.");
				}
			}
		}
	}

	/**
	 * Linear search by product identifier; returns false for a null item or for a null or empty
	 * list.
	 */
	private static boolean containsItem(Item item, List<Item> products) {
		boolean isContain = false;

		if (item != null && products != null && products.size() != 0) {
			for (Item t : products) {
				if (item.product.identifier.equals(t.product.identifier)) {
					isContain = true;
					break;
				}
			}
		}

		return isContain;
	}

	/**
	 * 取得道具模块实例
	 * 
	 * @deprecated Please use {@link PaymentAPI#getInstance(Context)} instead
	 */
	@Deprecated
	public static PaymentAPI getInstance() {
		// Lazily creates the singleton from the context stored in DGCInternal, throwing
		// IllegalStateException when none is stored; the warning is logged only on creation.
		if (instance == null) {
			Context context = DGCInternal.getInstance().getContext();
			Log.w(TAG, "PaymentAPI.getInstance() is deprecated ,you can call PaymentAPI.getInstance(Context) instead");
			if (context == null) {
				throw new IllegalStateException("DGC.initialize() not called before");
			} else {
				instance = new PaymentAPI(context);
			}
		}
		return instance;
	}

	/**
	 * 获取道具模块实例
	 */
	public static PaymentAPI getInstance(Context context) {
		// Only the first call's context is used, converted to the application context; later
		// arguments are ignored.
		if (instance == null) {
			instance = new PaymentAPI(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 更新道具
	 */
	public void sync() {
		// Reloads from the saved file and the bundled text read in the constructor; no delegate
		// callback is posted.
		loadProducts(this.context);
	}

	/**
	 * 设置购买动作代理
	 */
	public void setDelegate(final PaymentDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * 获取购买动作代理
	 */
	public PaymentDelegate getDelegate() {
		return delegate;
	}

	/**
	 * 获取道具列表
	 */
	public List<Item> productsList() {
		// Returns the live list, so it reflects later loads and consume results; it may be null.
		return items;
	}

	/**
	 * 将道具转换为 PayableProduct
	 */
	public static PayableProduct toPayableProduct(Item item) {
		PayableProduct product = new PayableProduct();
		product.icon = item.product.icon;
		product.identifier = item.product.identifier;
		product.isConsumable = 1 == item.product.type;
		// Owned means a positive count and, for type 2, an expiry in seconds scaled to
		// milliseconds that has not passed; for example, count 1 with expireDate 1000 gives
		// 1,000,000 ms, long past, so the item is not owned.
		product.isOwned = item.itemCount > 0 && (2 != item.product.type || item.expireDate * 1000L >= System.currentTimeMillis());
		product.name = item.product.name;
		product.num = item.itemCount;
		// The price comes from the item's "price" param; a value that is not a number makes
		// parseFloat throw here.
		product.price = Float.parseFloat(item.getParam("price"));
		product.enableCoinsPay = item.enableCoinsPay;
		product.isFree = item.isFree;
		return product;
	}

	/**
	 * 更新道具列表
	 */
	public void syncProducts() {
		// Does nothing, not even a callback, before DGC is initialized.
		if (DGC.isInit()) {
			final ArrayList<PayableProduct> products = new ArrayList<PayableProduct>();
			// Both lists are built now on the caller's thread, so the posted runnable does not see
			// later additions to or removals from items.
			final ArrayList<Item> items2 = new ArrayList<Item>();

			if (items != null) {
				for (Item t : items) {
					products.add(toPayableProduct(t));
					items2.add(t);
				}
			}

			DGCInternal.getInstance().postToMain(new PaymentAPI$4(this, items2, products));
		}
	}

	/**
	 * 消耗道具
	 * 
	 * @param productIdentifier 道具标识符
	 * @param num 消耗的道具数量
	 */
	public void consumeProduct(String productIdentifier, int num) {
		// Error 10 is reported when the identifier is unknown and error 7 when the item is not
		// consumable; only consumables reach the server, and num is sent without being checked
		// against the local count.
		final Item item = this.findItemByIdentifier(productIdentifier);
		if (null == item) {
			if (delegate != null) {
				delegate.onProductConsumeFailed(null, new PaymentError(10));
			}
		} else {
			final PayableProduct product = toPayableProduct(item);

			// 如果消耗的不是消耗品，返回失败
			if (!product.isConsumable) {
				if (delegate != null) {
					delegate.onProductConsumeFailed(product, new PaymentError(7));
				}
			} else {
				HashMap<String, String> params = new HashMap<String, String>();

				params.put("product_id", item.product.id);
				params.put("count", String.valueOf(num));
				// The local count changes only when the server answers, in PaymentAPI$5.
				HttpClient2.request("POST", "items/consume", params, 0x1101, 0x75, new PaymentAPI$5(this, item, product));
			}
		}
	}

	/**
	 * 购买道具
	 * 
	 * @param activity 调用的Activity
	 * @param productIdentifier 要购买道具的标识符
	 * 
	 * @see #purchaseProduct(Activity, String, String, String)
	 */
	public void purchaseProduct(Activity activity, String productIdentifier) {
		this.purchaseProduct(activity, productIdentifier, null, null);
	}

	/**
	 * 购买道具
	 * 
	 * @param activity 调用的Activity
	 * @param productIdentifier 要购买道具的标识符
	 * @param extraInfo 额外信息
	 * @param serverId 服务器id
	 */
	public void purchaseProduct(Activity activity, String productIdentifier, String extraInfo, String serverId) {
		Log.i(TAG, "purchase product, identifier = " + productIdentifier);

		DGCInternal dgc = DGCInternal.getInstance(activity);
		final Item t = findItemByIdentifier(productIdentifier);
		if (t == null) {
			dgc.makeToast("未发现道具");
			return;
		} else if (isProductOwned(productIdentifier) && (t.product.type == 0 || t.product.type == 2)) {
			if (delegate != null) {
				// 非消耗性商品如果重复购买，回调重复购买成功
				delegate.onProductPurchased(toPayableProduct(t), false);
				delegate.onProductPurchased(toPayableProduct(t), extraInfo, serverId, "", false);
			}
			return;
		} else {
			// Null extras become empty strings, so callbacks and DGCInternal receive non-null
			// values.
			if (extraInfo == null) {
				extraInfo = "";
			}
			if (serverId == null) {
				serverId = "";
			}

			boolean tryFirstUser = false;
			Item item = null;
			if (items != null && items.size() > 0) {
				// 读取第一个道具 params 中的 is_active 属性
				item = items.get(0);
			}
			
			// Any exception here, including the case with no items, leaves tryFirstUser false so
			// the purchase goes ahead.
			try {
				ParamsCipher pc = new ParamsCipher("skynet_p");
				String paramsClear = null;
				if (item != null) {
					paramsClear = pc.decrypt(item.params.trim());
				}

				JSONObject jsonObject = new JSONObject(paramsClear);
				tryFirstUser = jsonObject.getBoolean("is_active");
			} catch (Exception e) {
				// ignore
			}

			// The purchase is refused only when the first item's params ask for it and DGCInternal
			// reports that activation is needed; both failure callbacks get code -1.
			if (tryFirstUser && dgc.needsActivation()) {
				dgc.makeToast("此游戏为试玩转激活版本，请激活之后再购买道具");
				if (delegate != null) {
					delegate.onProductPurchaseFailed(toPayableProduct(t), new PaymentError(-1));
					delegate.onProductPurchaseFailed(toPayableProduct(t), extraInfo, serverId, "", new PaymentError(-1));
				}
			} else {
				// The purchase itself runs in DGCInternal, and no callback is fired from this
				// method on this path.
				dgc.buyProduct(productIdentifier, extraInfo, serverId);
			}
		}
	}

	/**
	 * 某道具是否已经被购买
	 * 
	 * @param productIdentifier 道具标识符
	 * 
	 * @return 是否已经被购买
	 */
	public boolean isProductOwned(String productIdentifier) {
		// Builds a full PayableProduct just to read isOwned, so the item's price must also parse
		// here.
		PayableProduct product = findPayableProduct(productIdentifier);
		if (product != null) {
			return product.isOwned;
		} else {
			return false;
		}
	}

	/**
	 * 某道具购买数量
	 * 
	 * @param productIdentifier 道具标识符
	 * 
	 * @return 该道具的购买数量
	 */
	public int getProductCount(String productIdentifier) {
		// Returns the local count, which may be 0 after a load reset it; unknown identifiers also
		// give 0.
		PayableProduct product = findPayableProduct(productIdentifier);
		if (product != null) {
			return product.num;
		} else {
			return 0;
		}
	}

	/**
	 * 获取道具的过期时间
	 * 
	 * @param productIdentifier 道具标识符
	 * 
	 * @return 道具过期时间
	 */
	public Date getSubscriptionExpiryDate(String productIdentifier) {
		Item item = this.findItemByIdentifier(productIdentifier);
		// Only type 2 items have an expiry, and the stored value is in seconds.
		if ((item != null) && (2 == item.product.type)) {
			return new Date(item.expireDate * 1000L);
		} else {
			return null;
		}
	}

	/**
	 * 按标识符在道具列表中找道具对象
	 * 
	 * @param productIdentifier 道具标识符
	 * 
	 * @return 该标识符对应的道具
	 */
	public Item findItemByIdentifier(final String productIdentifier) {
		// The first match by identifier wins; returns null when the list is null or empty or has
		// no match.
		if (items != null && items.size() != 0) {
			for (Item item : items) {
				if (item.product.identifier.equals(productIdentifier)) {
					return item;
				}
			}
		}

		return null;
	}

	/**
	 * 找道具对象
	 */
	private PayableProduct findPayableProduct(String identifier) {
		Item t = findItemByIdentifier(identifier);

		if (t != null) {
			return toPayableProduct(t);
		} else {
			return null;
		}
	}

	/**
	 * 获取免费积分
	 */
	public void getOffersPoints() {
		// ensureInitialized runs before posting; the posted runnable only reports failure, so no
		// points are fetched here.
		DGCInternal dgc = DGCInternal.getInstance();
		DGCInternal.ensureInitialized();
		dgc.postToMain(new PaymentAPI$6(this));
	}

	/**
	 * 兑换非道具类商品
	 * 
	 * @param product
	 * @return 订单id
	 */
	public String spendPoints(CustomProduct product) {
		final String orderId = OrderIdUtil.newOrderId();
		// The delegate is told on the main thread that spending failed for this order id, and the
		// same id is returned.
		DGCInternal.getInstance().postToMain(new PaymentAPI$7(this, orderId));
		return orderId;
	}

	/**
	 * 兑换道具类商品
	 * 
	 * @param identify 道具标识符
	 */
	public void spendPoints(String identify) {
		final DGCInternal dgc = DGCInternal.getInstance();
		// A null product from an unknown identifier is still posted and passed to both failure
		// callbacks.
		final PayableProduct product = findPayableProduct(identify);
		dgc.postToMain(new PaymentAPI$8(this, product));
	}

	/**
	 * 某道具兑换码兑换道具
	 * 
	 * @param promoteCode 兑换码
	 * @param product
	 * @return 订单id
	 */
	public String redeemCustomProduct(String promoteCode, CustomProduct product) {
		// The order id is created before validation; a null product or a non-positive price throws
		// RuntimeException, and no id is returned.
		final String orderId = OrderIdUtil.newOrderId();
		if (product == null || product.price <= 0) {
			throw new RuntimeException("please check your params");
		}
		DGCInternal.getInstance().redeemCustomProduct(promoteCode, orderId, product);
		return orderId;
	}

	/**
	 * 兑换码兑换道具
	 * 
	 * @param promoteCode 兑换码
	 */
	public void redeemProduct(String promoteCode) {
		DGCInternal.getInstance().redeemProduct(promoteCode);
	}

	/**
	 * 购买道具
	 * 
	 * @param quantity
	 * @param product
	 * @return 订单id
	 * @deprecated 请使用 {@link #buyCustomProduct(int, CustomProduct, String, String)} 代替此方法
	 */
	@Deprecated
	public String buyCustomProduct(int quantity, final CustomProduct product) {
		// The returned id is generated here and is not passed to DGCInternal, which gets null
		// extraInfo and serverId.
		String orderId = OrderIdUtil.newOrderId();
		DGCInternal.getInstance().buyCustomProduct(quantity, product, null, null);
		return orderId;
	}

	/**
	 * 购买道具
	 * 
	 * @param quantity
	 * @param product
	 * @param extraInfo
	 * @return 订单id
	 * @deprecated 请使用 {@link #buyCustomProduct(int, CustomProduct, String, String)} 代替此方法
	 */
	@Deprecated
	public String buyCustomProduct(int quantity, final CustomProduct product, String extraInfo) {
		String orderId = OrderIdUtil.newOrderId();
		DGCInternal.getInstance().buyCustomProduct(quantity, product, extraInfo, null);
		return orderId;
	}

	/**
	 * 购买道具
	 * 
	 * @param quantity
	 * @param product
	 * @param extraInfo
	 * @param serverId
	 * @return 订单id
	 */
	public String buyCustomProduct(int quantity, final CustomProduct product, String extraInfo, String serverId) {
		// The returned id is generated here and is not passed to DGCInternal.
		String productOrderId = OrderIdUtil.newOrderId();
		DGCInternal.getInstance().buyCustomProduct(quantity, product, extraInfo, serverId);
		return productOrderId;
	}

	public String showChargeView(String extraInfo) {
		// 充值id以9打头
		final String oid = "9" + OrderIdUtil.newOrderId();
		// The charge view receives the same prefixed id that is returned.
		DGCInternal.getInstance().showChargeView(extraInfo, oid);
		return oid;
	}

	/**
	 * 
	 * @param activity
	 * @param extraInfo
	 * @param serverId
	 * @return 充值订单id
	 */
	public String showChargeView(Activity activity, String extraInfo, String serverId) {
		// 充值id以9打头
		String productOrderId = "9" + OrderIdUtil.newOrderId();
		DGCInternal.getInstance().openChargeView(activity, extraInfo, serverId, productOrderId);
		return productOrderId;
	}

	/**
	 * 获取用户当前的购买状态
	 */
	public int getPaymentStatus() {
		// The monthly limit is checked first, so a user out of both balances gets
		// PAYMENT_STATUS_MONTHLY_LIMIT; only an exact zero counts as a limit, so a negative
		// balance yields OK.
		if (getMonthlyBalance() == 0) {
			return PAYMENT_STATUS_MONTHLY_LIMIT;
		}

		if (getDailyBalance() == 0) {
			return PAYMENT_STATUS_DAILY_LIMIT;
		}

		return PAYMENT_STATUS_OK;
	}

	/**
	 * 获取当日剩余可支付额度
	 */
	public float getDailyBalance() {
		return DGCInternal.getInstance().getDailyBalance();
	}

	/**
	 * 获取当月剩余可支付额度
	 */
	public float getMonthlyBalance() {
		return DGCInternal.getInstance().getMonthlyBalance();
	}
}
