package unnamed;

import android.os.Bundle;

/**
 * Bundle提供者接口
 * 用于提供Bundle对象的通用接口
 */
public interface BundleProvider {
    
    /**
     * 获取Bundle对象
     * @return Bundle对象
     */
    Bundle getBundle();
}
