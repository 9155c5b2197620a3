/*
 * Receives the outcome of an inventory query together with the loaded inventory.
 */
package ir.calsatix.ringtone.billing;

public interface InventoryListener {

    void onInventory(BillingResult result, Inventory inventory);
}
