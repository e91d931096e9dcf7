// Stand-in for Jade's ITooltip: the rows a provider appends to.
package snownee.jade.api;

import snownee.jade.api.ui.IElement;

public interface ITooltip {
    void add(IElement element);
}
