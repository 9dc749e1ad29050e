/*
 * Holds one store product's display data (name, identifier, formatted price, localised
 * description), fixed when the object is built.
 */
package dorsabex.my.greco.com.mylibretto.utils.purchases

class ProductInfo {

    val name: String
    val identifier: String
    val price: String
    val localisedDescription: String

    constructor(name: String, identifier: String, price: String, localisedDescription: String ) {
        this.name = name
        this.identifier = identifier
        this.price = price
        this.localisedDescription = localisedDescription
    }
}
