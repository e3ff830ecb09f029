/*
 * For the TW region, gives the customer service that hands off to the TW module's page.
 */
package com.dalvevo.template.feature.cs.factory;

import com.dalvevo.template.feature.cs.ICustomerService;
import com.dalvevo.template.feature.cs.ICustomerServiceFactory;
import com.dalvevo.template.feature.cs.impl.TwCustomerService;

/**
 * TW: the TW customer service page.
 */
public class TwCustomerServiceFactory implements ICustomerServiceFactory {

    @Override
    public ICustomerService getCustomerService() {
        // Returns a fresh TwCustomerService on each call.
        return new TwCustomerService();
    }
}
