package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringField;

/**
 * Maps ExitAds.id under the "_id" key, not "id".
 */
final class ExitAdsIdAccessor extends StringField
{
    ExitAdsIdAccessor(final String s) {
        super(s);
    }
    
    @Override
    public final void set(final Property o, final String id) {
        ((ExitAds)o).id = id;
    }
    
    @Override
    public final String get(final Property o) {
        return ((ExitAds)o).id;
    }
}
