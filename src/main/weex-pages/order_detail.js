// Weex page "order_detail", run by the Weex engine in its host activity
module.exports = { page: 'order_detail' };
