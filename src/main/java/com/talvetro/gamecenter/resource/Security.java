/*
 * Security holds a phone number and share-permission flags, filled through the descriptor made in
 * buildProperties. The map gets four entries: phone, and one key for each of the three
 * allow...Share flags. Each accessor casts its target to Security and reads or writes one field.
 * getRegisterName returns TYPE_NAME, the name the descriptor is built with.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;

public class Security extends Property {
    private static final long serialVersionUID = 8488728999907640469L;

    /**
     * 该对象对应的类型名称
     */
    public static final String TYPE_NAME = "Security";

    /**
     * 手机号码
     */
    public String phone;

    /**
     * 是否允许发送分享
     */
    public boolean shareEnabled;

    /**
     * 新浪微博控制
     */
    public boolean allowSinaShare;

    /**
     * 人人微博控制
     */
    public boolean allowRenrenShare;

    /**
     * 腾讯微博控制
     */
    public boolean allowTencentShare;

    /**
     * The three keys share the prefix allow_achivement_send_weibo_ followed by a suffix. Map
     * lookups need the exact string, so keep the spelling achivement as written.
     */
    private static final String KEY_ALLOW_SINA_SHARE = "allow_achivement_send_weibo_sina";
    private static final String KEY_ALLOW_RENREN_SHARE = "allow_achivement_send_weibo_renren";
    private static final String KEY_ALLOW_TENCENT_SHARE = "allow_achivement_send_weibo_tencent";

    private void copyFrom(Security security) {

        if (security == null) {
            throw new NullPointerException("security is null");
        }
        phone = security.phone;
        shareEnabled = security.shareEnabled;
    }

    /**
     * Builds a fresh descriptor per call. phone uses a literal key, and the other three use the
     * constants above.
     */
    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new SecurityDescriptor(Security.class, TYPE_NAME);

        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        properties.put("phone", new SecurityPhoneProperty("phone"));
        properties.put(KEY_ALLOW_SINA_SHARE, new SecuritySinaShareProperty(KEY_ALLOW_SINA_SHARE));
        properties.put(KEY_ALLOW_RENREN_SHARE, new SecurityRenrenShareProperty(KEY_ALLOW_RENREN_SHARE));
        properties.put(KEY_ALLOW_TENCENT_SHARE, new SecurityTencentShareProperty(KEY_ALLOW_TENCENT_SHARE));
        return descriptor;
    }

	@Override
	public String getRegisterName() {
		return TYPE_NAME;
	}

}
