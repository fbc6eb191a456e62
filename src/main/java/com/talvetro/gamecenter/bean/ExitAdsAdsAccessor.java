/*
 * Reads and writes the ads list of an ExitAds, under the name passed to the constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gamecenter.resource.Ad;
import com.talvetro.gc.property.ListAccessor;
import com.talvetro.gc.property.Property;

import java.util.List;

final class ExitAdsAdsAccessor extends ListAccessor
{
    ExitAdsAdsAccessor(final String s) {
        super(s);
    }
    
    /**
     * The cast is unchecked, so wrong element types are stored silently. get narrows its return
     * type to List<Ad>.
     */
    @Override
    public final void set(final Property o, final List<?> list) {
        ((ExitAds)o).ads = (List<Ad>)list;
    }
    
    @Override
    public final List<Ad> get(final Property o) {
        return ((ExitAds)o).ads;
    }
}
