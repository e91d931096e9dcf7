// Stand-in for Curios' ICurio: the curio behaviour of one stack.
package top.theillusivec4.curios.api.type.capability;

import top.theillusivec4.curios.api.SlotContext;

public interface ICurio {
    void curioTick(SlotContext slotContext);
}
