// Stand-in for the Google Play billing library (not on Maven Central): the products whose details are asked for.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {
    public final List<Product> a;

    public QueryProductDetailsParams(Builder builder) {
        a = builder.products;
    }

    public static final class Builder {
        private List<Product> products;

        public void a(List<Product> productList) {
            products = productList;
        }
    }

    public static final class Product {
        /** The product id. */
        public final String a;

        /** The product type. */
        public final String b;

        Product(Builder builder) {
            a = builder.a;
            b = builder.b;
        }

        public static final class Builder {
            public String a;
            public String b;

            public Product a() {
                return new Product(this);
            }
        }
    }
}
