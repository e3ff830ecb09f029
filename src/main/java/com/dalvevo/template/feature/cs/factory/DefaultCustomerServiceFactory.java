/*
 * Gives regions that have no customer service module the default implementation.
 */
package com.dalvevo.template.feature.cs.factory;

import com.dalvevo.template.feature.cs.ICustomerService;
import com.dalvevo.template.feature.cs.ICustomerServiceFactory;
import com.dalvevo.template.feature.cs.impl.DefaultCustomerService;

/**
 * Regions with no customer service module.
 */
public class DefaultCustomerServiceFactory implements ICustomerServiceFactory {

    @Override
    public ICustomerService getCustomerService() {
        // Returns a new instance on each call; the factory keeps no state.
        return new DefaultCustomerService();
    }
}
