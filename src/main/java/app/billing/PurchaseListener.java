package app.billing;

/** Hears how a purchase went; WebBillingPlugin.PurchaseCallback tells the page. */
public interface PurchaseListener {
}
