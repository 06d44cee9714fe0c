/*
 * A constant table only: each entry joins the scheme prefix with a drawable resource id, so the
 * strings are built once when the class loads and index i always names card_(i+1).
 */
package carddata;

import solritro.encode.tetnguyendan.R;

/**
 * Image addresses of the 30 gallery cards, card_1 to card_30 in order. Universal Image Loader
 * reads "drawable://" + id from the app's own drawables, so the gallery needs no network.
 */
public class CardImages {
    /**
     * Length 30, indices 0 to 29; callers picking cards by index must stay inside that range, and
     * a new card needs its drawable plus an entry here in sequence.
     */
    public static final String[] urls = {
            "drawable://" + R.drawable.card_1, "drawable://" + R.drawable.card_2, "drawable://" + R.drawable.card_3,
            "drawable://" + R.drawable.card_4, "drawable://" + R.drawable.card_5, "drawable://" + R.drawable.card_6,
            "drawable://" + R.drawable.card_7, "drawable://" + R.drawable.card_8, "drawable://" + R.drawable.card_9,
            "drawable://" + R.drawable.card_10, "drawable://" + R.drawable.card_11, "drawable://" + R.drawable.card_12,
            "drawable://" + R.drawable.card_13, "drawable://" + R.drawable.card_14, "drawable://" + R.drawable.card_15,
            "drawable://" + R.drawable.card_16, "drawable://" + R.drawable.card_17, "drawable://" + R.drawable.card_18,
            "drawable://" + R.drawable.card_19, "drawable://" + R.drawable.card_20, "drawable://" + R.drawable.card_21,
            "drawable://" + R.drawable.card_22, "drawable://" + R.drawable.card_23, "drawable://" + R.drawable.card_24,
            "drawable://" + R.drawable.card_25, "drawable://" + R.drawable.card_26, "drawable://" + R.drawable.card_27,
            "drawable://" + R.drawable.card_28, "drawable://" + R.drawable.card_29, "drawable://" + R.drawable.card_30
    };
}
