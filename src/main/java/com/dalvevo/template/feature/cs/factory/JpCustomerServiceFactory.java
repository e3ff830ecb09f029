package com.dalvevo.template.feature.cs.factory;

import com.dalvevo.template.feature.cs.ICustomerService;
import com.dalvevo.template.feature.cs.ICustomerServiceFactory;
import com.dalvevo.template.feature.cs.impl.DefaultCustomerService;

/**
 * The JP module of this SDK has no customer service page: the default one warns.
 */
public class JpCustomerServiceFactory implements ICustomerServiceFactory {

    @Override
    public ICustomerService getCustomerService() {
        return new DefaultCustomerService();
    }
}
