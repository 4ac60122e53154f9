/*
 * Fills in a missing item type on dynamics entities in place: any entity whose item type is 0
 * takes its dynamicType value, and the others keep theirs. The two methods do the same work for a
 * wildcard collection and for a concrete list. Each returns the argument it was given, and null
 * input comes back as null.
 */
package app.trend.link;

import com.melvovia.douyatang.module.bean.DynamicsEntity;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class DynamicTypeNormalizer {

    public static Collection<? extends DynamicsEntity> normalizeCollection(Collection<? extends DynamicsEntity> collection) {
        if(collection != null){
            Iterator<? extends DynamicsEntity> it =collection.iterator();
            while (it.hasNext()){
                DynamicsEntity dyn = it.next();
                // For example, an entity with item type 0 and dynamicType 3 becomes item type 3,
                // while one with item type 2 is left unchanged.
                if(dyn.getItemType()==0){
                    dyn.setItemType(dyn.dynamicType);
                }
            }
        }
        return collection;
    }

    public static List<DynamicsEntity> normalizeList(List<DynamicsEntity> list) {
        if(list != null){
            Iterator<DynamicsEntity> it =list.iterator();
            while (it.hasNext()){
                DynamicsEntity dyn = it.next();
                if(dyn.getItemType()==0){
                    dyn.setItemType(dyn.dynamicType);
                }
            }
        }
        return list;
    }
}
